/*
 * When the legendarytitles mod is loaded, seeds config/talvevio/legendarytitles/weaponrarity.json
 * from a bundled classpath resource, leaving any existing file untouched.
 */
package talvevio.weapon_rarity.compat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Compat layer for LegendaryTitles. If the mod is present, copies the bundled default
 * weaponrarity.json into the config directory unless the file already exists.
 */
public final class LegendaryTitlesCompat {
    private static final String LEGENDARY_TITLES_MODID = "legendarytitles";
    private static final String TARGET_FILE_NAME = "weaponrarity.json";
    /**
     * The leading slash makes Class.getResourceAsStream resolve this from the classpath root
     * rather than this class's package.
     */
    private static final String INTERNAL_RESOURCE = "/data/legendarytitles/weaponrarity.json";

    private LegendaryTitlesCompat() {}

    public static void ensureWeaponRarityFile() {
        if (!ModList.get().isLoaded(LEGENDARY_TITLES_MODID)) {
            return;
        }
        Path targetDir = FMLPaths.CONFIGDIR.get().resolve("talvevio").resolve("legendarytitles");
        Path targetFile = targetDir.resolve(TARGET_FILE_NAME);
        try {
            Files.createDirectories(targetDir);
            // Returning here keeps user edits from being overwritten; REPLACE_EXISTING below only
            // matters if the file appears between this check and the copy.
            if (Files.exists(targetFile)) {
                return;
            }
            try (InputStream in = LegendaryTitlesCompat.class.getResourceAsStream(INTERNAL_RESOURCE)) {
                // A missing bundled resource is skipped quietly, as are I/O errors caught below.
                if (in == null) return;
                Files.copy(in, targetFile, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ignored) {
        }
    }
}
