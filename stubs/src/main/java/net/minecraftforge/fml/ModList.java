// Stand-in for ModList (Forge 47): the loaded mods (minecraft, forge, the AttributeCore stand-in, and the mods the host constructed).
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final List<ModContainer> mods = new ArrayList<>();

    private ModList() {
        add(new ModContainer(info("minecraft", "Minecraft")));
        add(new ModContainer(info("forge", "Forge")));
        add(new ModContainer(info("attributecore", "AttributeCore")));
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Stand-in: a plain mod info. */
    public static IModInfo info(String modId, String displayName) {
        return new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }
        };
    }

    /** Stand-in: the host adds each mod it constructs. */
    public synchronized void add(ModContainer container) {
        mods.add(container);
    }

    public synchronized boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }
}
