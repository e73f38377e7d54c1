// Stand-in for BlockEntityType (Minecraft 1.20.1): a block entity factory plus the blocks it is valid for.
package net.minecraft.world.level.block.entity;

import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.types.Type;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Vanilla gives trapped chests their own trapped_chest type instead.
     */
    public static final BlockEntityType<ChestBlockEntity> CHEST =
            register("chest", BlockEntityType.Builder.m_155273_(ChestBlockEntity::new, Blocks.CHEST, Blocks.TRAPPED_CHEST));
    public static final BlockEntityType<BarrelBlockEntity> BARREL =
            register("barrel", BlockEntityType.Builder.m_155273_(BarrelBlockEntity::new, Blocks.BARREL));
    /**
     * Vanilla also lists every dyed shulker box.
     */
    public static final BlockEntityType<ShulkerBoxBlockEntity> SHULKER_BOX =
            register("shulker_box", BlockEntityType.Builder.m_155273_(ShulkerBoxBlockEntity::new, Blocks.SHULKER_BOX));

    private final BlockEntityType.BlockEntitySupplier<? extends T> factory;

    /**
     * Valid blocks and data type are dropped; vanilla keeps the blocks for isValid.
     */
    public BlockEntityType(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, @Nullable Type<?> dataType) {
        this.factory = factory;
    }

    @Nullable
    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, BlockEntityType.Builder<T> builder) {
        // Null data type; vanilla first fetches the id's data fixer type.
        BlockEntityType<T> type = builder.m_58966_(null);
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType.BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of */
        public static <T extends BlockEntity> BlockEntityType.Builder<T> m_155273_(BlockEntityType.BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            return new BlockEntityType.Builder<>(factory, ImmutableSet.copyOf(validBlocks));
        }

        /** build */
        public BlockEntityType<T> m_58966_(@Nullable Type<?> dataType) {
            return new BlockEntityType<>(factory, validBlocks, dataType);
        }
    }
}
