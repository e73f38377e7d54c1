// Stand-in for Items (Minecraft 1.20.1): the vanilla items the mod and its tests use, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    /** COPPER_INGOT */
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** BOOK */
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    /** BOOKSHELF */
    public static final Item f_41997_ = registerBlock(Blocks.f_50078_, new Item.Properties());
    public static final Item CHEST = registerBlock(Blocks.CHEST, new Item.Properties());
    public static final Item TRAPPED_CHEST = registerBlock(Blocks.TRAPPED_CHEST, new Item.Properties());
    public static final Item BARREL = registerBlock(Blocks.BARREL, new Item.Properties());
    public static final Item SHULKER_BOX = registerBlock(Blocks.SHULKER_BOX, new Item.Properties().m_41487_(1));

    // Weapons and tools: damage bonus over the player's base 1 and attack speed, as in the game.
    public static final Item WOODEN_SWORD = register("wooden_sword", new SwordItem(3.0F, -2.4F, new Item.Properties()));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(4.0F, -2.4F, new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(5.0F, -2.4F, new Item.Properties()));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(6.0F, -2.4F, new Item.Properties()));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new SwordItem(7.0F, -2.4F, new Item.Properties().m_41486_()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(8.0F, -3.1F, new Item.Properties()));
    public static final Item DIAMOND_AXE = register("diamond_axe", new AxeItem(8.0F, -3.0F, new Item.Properties()));
    public static final Item NETHERITE_AXE = register("netherite_axe", new AxeItem(9.0F, -3.0F, new Item.Properties().m_41486_()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(3.0F, -2.8F, new Item.Properties()));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new PickaxeItem(4.0F, -2.8F, new Item.Properties()));
    public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem(3.5F, -3.0F, new Item.Properties()));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new ShovelItem(4.5F, -3.0F, new Item.Properties()));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(0.0F, -1.0F, new Item.Properties()));
    public static final Item DIAMOND_HOE = register("diamond_hoe", new HoeItem(0.0F, 0.0F, new Item.Properties()));
    public static final Item TRIDENT = register("trident", new TridentItem(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties()));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties()));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties()));

    // Armour: iron 2/6/5/2, diamond 3/8/6/3.
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(ArmorItem.Type.HELMET, 2, new Item.Properties()));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE, 6, new Item.Properties()));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new ArmorItem(ArmorItem.Type.LEGGINGS, 5, new Item.Properties()));
    public static final Item IRON_BOOTS = register("iron_boots", new ArmorItem(ArmorItem.Type.BOOTS, 2, new Item.Properties()));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new ArmorItem(ArmorItem.Type.HELMET, 3, new Item.Properties()));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE, 8, new Item.Properties()));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new ArmorItem(ArmorItem.Type.LEGGINGS, 6, new Item.Properties()));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new ArmorItem(ArmorItem.Type.BOOTS, 3, new Item.Properties()));

    private static Item registerBlock(Block block, Item.Properties properties) {
        return register(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new BlockItem(block, properties));
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
