// Stand-in for FMLPaths (Forge 47): the config directory (config: system property standin.configdir, else run/config).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR;

    /**
     * Recomputed and created on each call; Forge fixes it once at startup.
     */
    public Path get() {
        String override = System.getProperty("standin.configdir");
        Path path = override != null && !override.isBlank() ? Paths.get(override) : Paths.get("run", "config");
        path = path.toAbsolutePath().normalize();
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }
}
