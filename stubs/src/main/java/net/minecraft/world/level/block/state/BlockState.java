// Stand-in for BlockState (Minecraft 1.20.1): one state per block (no properties in the stand-in).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) {
        super(owner);
    }
}
