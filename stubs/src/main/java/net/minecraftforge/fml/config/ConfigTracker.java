// Stand-in for ConfigTracker (Forge 47): every registered ModConfig, by file name.
package net.minecraftforge.fml.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    void trackConfig(ModConfig config) {
        for (ModConfig c : configs) {
            if (c.getFileName().equals(config.getFileName())) {
                throw new RuntimeException("Config conflict detected: " + config.getFileName());
            }
        }
        configs.add(config);
    }

    /** Stand-in: the tracked configs, in registration order. */
    public List<ModConfig> configs() {
        return List.copyOf(configs);
    }
}
