// Stand-in for MapColor (Minecraft 1.20.1): a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    /** WOOD */
    public static final MapColor f_283825_ = new MapColor(13, 9402184);

    private MapColor(int id, int col) {
    }
}
