// Stand-in for Blocks (Minecraft 1.20.1): the vanilla blocks the mod and its tests use, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BOOKSHELF */
    public static final Block f_50078_ = register("bookshelf", new Block(wood()));
    public static final Block CHEST = register("chest", new ChestBlock(wood()));
    public static final Block TRAPPED_CHEST = register("trapped_chest", new TrappedChestBlock(wood()));
    public static final Block BARREL = register("barrel", new BarrelBlock(wood()));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 2.0F)));

    /**
     * Strength 2.5 matches the game's chest, trapped chest and barrel; the game's bookshelf is
     * 1.5, not 2.5 as here.
     */
    private static BlockBehaviour.Properties wood() {
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(2.5F, 2.5F).m_60918_(SoundType.f_56736_);
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
