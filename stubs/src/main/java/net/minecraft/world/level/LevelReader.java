// Stand-in for LevelReader (Minecraft 1.20.1): a BlockGetter that knows its side.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    /** isClientSide */
    boolean m_5776_();
}
