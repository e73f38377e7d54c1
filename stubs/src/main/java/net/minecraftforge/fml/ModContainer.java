// Stand-in for ModContainer (Forge 47): one loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Concrete in this stub, while Forge's ModContainer is abstract.
 */
public class ModContainer {
    protected final IModInfo modInfo;

    public ModContainer(IModInfo info) {
        this.modInfo = info;
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
