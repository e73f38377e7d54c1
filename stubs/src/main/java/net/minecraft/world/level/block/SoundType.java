// Stand-in for SoundType (Minecraft 1.20.1): a block's sound set (no sounds are played in the stand-in).
package net.minecraft.world.level.block;

public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F);

    public SoundType(float volume, float pitch) {
    }
}
