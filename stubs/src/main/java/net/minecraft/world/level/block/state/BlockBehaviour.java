// Stand-in for BlockBehaviour (Minecraft 1.20.1): overridable block hooks, block Properties and the state base.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import java.util.function.ToIntFunction;

public abstract class BlockBehaviour {
    /**
     * Vanilla applies the properties to the block; this stub ignores them.
     */
    protected BlockBehaviour(BlockBehaviour.Properties properties) {
    }

    /** use: right click on the block; PASS by default. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove: the state at pos is being replaced; drops the block entity when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    /** isCollisionShapeFullBlock */
    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) {
        // Always true here; vanilla tests whether the collision shape is a full cube.
        return true;
    }

    /** useShapeForLightOcclusion */
    public boolean m_7923_(BlockState state) {
        return false;
    }

    /**
     * Every setter here discards its value and returns this; vanilla stores each on the
     * Properties.
     */
    public static class Properties {
        /** of */
        public static BlockBehaviour.Properties m_284310_() {
            return new BlockBehaviour.Properties();
        }

        /** mapColor */
        public BlockBehaviour.Properties m_284180_(MapColor color) {
            return this;
        }

        /** strength */
        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        /** sound */
        public BlockBehaviour.Properties m_60918_(SoundType soundType) {
            return this;
        }

        /** lightLevel */
        public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            return this;
        }

        /** noOcclusion */
        public BlockBehaviour.Properties m_60955_() {
            return this;
        }
    }

    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) {
            this.owner = owner;
        }

        /** getBlock */
        public Block m_60734_() {
            return owner;
        }

        /** is(Block) */
        public boolean m_60713_(Block block) {
            return owner == block;
        }

        /** isAir */
        public boolean m_60795_() {
            // Only plain air counts here; vanilla also treats cave air and void air as air.
            return owner == Blocks.AIR;
        }

        public boolean hasBlockEntity() {
            return owner instanceof EntityBlock;
        }

        /** The block's use (m_6227_) for this state. */
        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_((BlockState) this, level, hit.getBlockPos(), player, hand, hit);
        }

        /** The block's onRemove (m_6810_) for this state. */
        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            owner.m_6810_((BlockState) this, level, pos, newState, movedByPiston);
        }

        @Override
        public String toString() {
            return "Block{" + owner.getDescriptionId() + "}";
        }
    }
}
