// Stand-in for Language (Minecraft 1.20.1): en_us translations read from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Language {
    private static Language instance;

    private final Map<String, String> storage;

    private Language(Map<String, String> storage) {
        this.storage = storage;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        Set<URL> files = new LinkedHashSet<>();
        try {
            // Namespaces found under assets/ in class path directories, plus the mod's file from anywhere (jars).
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!"file".equals(root.getProtocol())) continue;
                File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                if (namespaces == null) continue;
                for (File ns : namespaces) {
                    File lang = new File(ns, "lang/en_us.json");
                    if (lang.isFile()) files.add(lang.toURI().toURL());
                }
            }
            Enumeration<URL> own = loader.getResources("assets/weaponrarity/lang/en_us.json");
            while (own.hasMoreElements()) files.add(own.nextElement());
            for (URL url : files) {
                try (InputStream in = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        // Strings are stored as written and non-primitive values are skipped; the
                        // game's loader throws on a value that is not a JSON primitive and
                        // rewrites %d and %f style specifiers to %s, so such text formats
                        // differently here.
                        if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
        return map;
    }
}
