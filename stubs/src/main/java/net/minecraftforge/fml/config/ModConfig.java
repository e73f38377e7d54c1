// Stand-in for ModConfig (Forge 47): a registered config file; tracked by ConfigTracker.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    /**
     * Forge also has SERVER.
     */
    public enum Type {
        COMMON, CLIENT
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    /**
     * The container is dropped, while Forge keeps it for getModId.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
        ConfigTracker.INSTANCE.trackConfig(this);
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }
}
