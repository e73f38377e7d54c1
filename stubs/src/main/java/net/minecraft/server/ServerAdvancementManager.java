// Stand-in for ServerAdvancementManager (Minecraft 1.20.1): loads data/<ns>/advancements/**.json from the class path.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /**
     * Reads the advancements once, when built, from the data folders on the class path; the game's
     * manager loads them from data packs on each resource reload.
     */
    public ServerAdvancementManager() {
        Map<ResourceLocation, JsonObject> json = new TreeMap<>();
        try {
            ClassLoader loader = ServerAdvancementManager.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) scan(roots.nextElement(), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Parents first: an advancement whose parent never loads is dropped, as in the game.
        boolean progress = true;
        while (progress) {
            progress = false;
            for (Map.Entry<ResourceLocation, JsonObject> e : json.entrySet()) {
                if (advancements.containsKey(e.getKey())) continue;
                JsonObject obj = e.getValue();
                Advancement parent = null;
                if (obj.has("parent")) {
                    parent = advancements.get(new ResourceLocation(obj.get("parent").getAsString()));
                    if (parent == null) continue;
                }
                advancements.put(e.getKey(), new Advancement(e.getKey(), parent, requirements(obj), display(obj)));
                progress = true;
            }
        }
    }

    /** getAdvancement: null when no advancement with that id is loaded. */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    private static void scan(URL root, Map<ResourceLocation, JsonObject> out) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path dir;
            try {
                dir = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String rel = dir.relativize(p).toString().replace('\\', '/');
                    if (Files.isRegularFile(p)) {
                        try (InputStream in = Files.newInputStream(p)) {
                            add(rel, in, out);
                        }
                    }
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) root.openConnection();
            conn.setUseCaches(false);
            try (JarFile jar = conn.getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.isDirectory() || !entry.getName().startsWith("data/")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        add(entry.getName().substring("data/".length()), in, out);
                    }
                }
            }
        }
    }

    /** rel = "<ns>/advancements/<path>.json" */
    private static void add(String rel, InputStream in, Map<ResourceLocation, JsonObject> out) {
        String[] parts = rel.split("/", 3);
        if (parts.length < 3 || !parts[1].equals("advancements") || !parts[2].endsWith(".json")) return;
        ResourceLocation id = new ResourceLocation(parts[0], parts[2].substring(0, parts[2].length() - ".json".length()));
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            out.put(id, JsonParser.parseReader(reader).getAsJsonObject());
        } catch (RuntimeException e) {
            // a broken file is skipped, as the game does (it logs it)
        }
    }

    /** "requirements" if given, else every criterion is its own group (all needed). */
    private static String[][] requirements(JsonObject obj) {
        if (obj.has("requirements")) {
            JsonArray groups = obj.getAsJsonArray("requirements");
            String[][] req = new String[groups.size()][];
            for (int i = 0; i < groups.size(); i++) {
                JsonArray group = groups.get(i).getAsJsonArray();
                req[i] = new String[group.size()];
                for (int j = 0; j < group.size(); j++) req[i][j] = group.get(j).getAsString();
            }
            return req;
        }
        JsonObject criteria = obj.has("criteria") ? obj.getAsJsonObject("criteria") : new JsonObject();
        // With no criteria this yields no requirements; the game rejects such a file, since
        // criteria must be a non-empty object.
        return criteria.keySet().stream().map(name -> new String[]{name}).toArray(String[][]::new);
    }

    @Nullable
    private static DisplayInfo display(JsonObject obj) {
        // Reads only the title; the game's display also requires a description and an icon, and
        // fails without a title.
        if (!obj.has("display")) return null;
        JsonElement title = obj.getAsJsonObject("display").get("title");
        return new DisplayInfo(component(title));
    }

    private static Component component(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return Component.m_237119_();
        if (json.isJsonPrimitive()) return Component.m_237113_(json.getAsString());
        if (json.isJsonObject()) {
            JsonObject o = json.getAsJsonObject();
            if (o.has("translate")) return Component.m_237115_(o.get("translate").getAsString());
            if (o.has("text")) return Component.m_237113_(o.get("text").getAsString());
        }
        // Other title shapes, such as arrays or objects with extra, come out empty here, and
        // translate arguments are ignored, unlike the game's full text parser.
        return Component.m_237119_();
    }
}
