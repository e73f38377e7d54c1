// Stand-in for IModInfo (Forge 47 SPI): a mod's id and display name.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();
}
