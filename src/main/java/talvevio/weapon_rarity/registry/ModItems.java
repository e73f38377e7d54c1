/*
 * Declares the mod's items in one DeferredRegister under the weaponrarity namespace: fragments,
 * protectors, enchant chance items, a block item for each of the twelve ModBlocks entries, and a
 * rarity editor. Each entry is a supplier that builds an Item.Properties chain and wraps it in a
 * mod item class, sometimes with an extra tooltip key string or int argument. Block item suppliers
 * call get() on ModBlocks entries, which works because Forge registers blocks before items.
 * ModCreativeTabs reads these entries when its tab lambdas run. The fusion fragment calls no
 * m_41487_, and the editor passes 1 where the other stackable items pass 64.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.item.DescriptiveBlockItem;
import talvevio.weapon_rarity.item.DirectRarityEditorItem;
import talvevio.weapon_rarity.item.EnchantChanceItem;
import talvevio.weapon_rarity.item.FusionFragmentItem;
import talvevio.weapon_rarity.item.ProtectorItemHigh;
import talvevio.weapon_rarity.item.ProtectorItemlow;
import talvevio.weapon_rarity.item.ProtectorItemmediium;
import talvevio.weapon_rarity.item.RarityFragmentItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Must be attached to the mod event bus for any entry below to exist; get() on an entry before
     * the item registry event has run fails.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "weaponrarity");


    // Fusion Fragment
    public static final RegistryObject<Item> FUSION_FRAGMENT =
            ITEMS.register("fusion_fragment",
                    () -> new FusionFragmentItem(new Item.Properties()
                            .m_41497_(Rarity.RARE)
                            .m_41486_()));


    // Rarity Fragments (Stackable)
    public static final RegistryObject<Item> COMMON_FRAGMENT =
            ITEMS.register("common_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.COMMON)
                            .m_41486_(),
                            "tooltip.weaponrarity.common_fragment"));

    /**
     * Each fragment pairs a vanilla Rarity value with a tooltip key that follows the pattern
     * tooltip.weaponrarity.<registry id>; keep the two in step when renaming.
     */
    public static final RegistryObject<Item> UNCOMMON_FRAGMENT =
            ITEMS.register("uncommon_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.UNCOMMON)
                            .m_41486_(),
                            "tooltip.weaponrarity.uncommon_fragment"));

    /**
     * The rare tier maps directly onto Rarity.RARE.
     */
    public static final RegistryObject<Item> RARE_FRAGMENT =
            ITEMS.register("rare_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.RARE)
                            .m_41486_(),
                            "tooltip.weaponrarity.rare_fragment"));

    /**
     * Epic is the last tier with a matching vanilla Rarity value.
     */
    public static final RegistryObject<Item> EPIC_FRAGMENT =
            ITEMS.register("epic_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC)
                            .m_41486_(),
                            "tooltip.weaponrarity.epic_fragment"));

    /**
     * Vanilla Rarity has only COMMON, UNCOMMON, RARE and EPIC. So legendary, mythic, divine,
     * unique and ascendant all reuse Rarity.EPIC, and these five fragments differ only in id and
     * tooltip key.
     */
    public static final RegistryObject<Item> LEGENDARY_FRAGMENT =
            ITEMS.register("legendary_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC)
                            .m_41486_(),
                            "tooltip.weaponrarity.legendary_fragment"));

    /**
     * Rarity.EPIC for the same reason as the legendary fragment.
     */
    public static final RegistryObject<Item> MYTHIC_FRAGMENT =
            ITEMS.register("mythic_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC)
                            .m_41486_(),
                            "tooltip.weaponrarity.mythic_fragment"));

    public static final RegistryObject<Item> DIVINE_FRAGMENT =
            ITEMS.register("divine_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC)
                            .m_41486_(),
                            "tooltip.weaponrarity.divine_fragment"));

    public static final RegistryObject<Item> UNIQUE_FRAGMENT =
            ITEMS.register("unique_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC)
                            .m_41486_(),
                            "tooltip.weaponrarity.unique_fragment"));

    /**
     * Highest fragment tier, still on Rarity.EPIC, the top value vanilla Rarity offers.
     */
    public static final RegistryObject<Item> ASCENDANT_FRAGMENT =
            ITEMS.register("ascendant_fragment",
                    () -> new RarityFragmentItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC)
                            .m_41486_(),
                            "tooltip.weaponrarity.ascendant_fragment"));


    // Protector Items (Stackable)
    public static final RegistryObject<Item> PROTECTOR_LOW =
            ITEMS.register("protector_low",
                    () -> new ProtectorItemlow(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.UNCOMMON)));

    /**
     * Protectors make no m_41486_ call, unlike every fragment and the editor. The id string
     * protector_mediium is what worlds store, so it must stay as written.
     */
    public static final RegistryObject<Item> PROTECTOR_MEDIIUM =
            ITEMS.register("protector_mediium",
                    () -> new ProtectorItemmediium(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.RARE)));

    /**
     * The top protector uses Rarity.EPIC, one step above the medium tier's RARE, which is one step
     * above the low tier's UNCOMMON.
     */
    public static final RegistryObject<Item> PROTECTOR_HIGH =
            ITEMS.register("protector_high",
                    () -> new ProtectorItemHigh(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC)));


    // Enchant Chance Items (Stackable)
    public static final RegistryObject<Item> ENCHANT_CHANCE_1 =
            ITEMS.register("enchant_chance_1",
                    () -> new EnchantChanceItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.UNCOMMON),
                            15));

    /**
     * The trailing int goes to EnchantChanceItem's constructor. The three tiers pass 15, 25 and
     * 50, rising together with their Rarity.
     */
    public static final RegistryObject<Item> ENCHANT_CHANCE_2 =
            ITEMS.register("enchant_chance_2",
                    () -> new EnchantChanceItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.RARE),
                            25));

    /**
     * Highest tier: 50, double the middle tier's 25.
     */
    public static final RegistryObject<Item> ENCHANT_CHANCE_3 =
            ITEMS.register("enchant_chance_3",
                    () -> new EnchantChanceItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.EPIC),
                            50));


    // Table Block Items with Descriptive Tooltips
    public static final RegistryObject<Item> POWER_ENCHANT_TABLE_ITEM =
            ITEMS.register("power_enchant_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.POWER_ENCHANT_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.power_enchant_table"));

    /**
     * Block items reuse the block's id string and get the block through ModBlocks get() inside the
     * supplier, which resolves because blocks register before items. Each passes a tooltip key
     * built as tooltip.weaponrarity.<id>.
     */
    public static final RegistryObject<Item> UNCOMMON_REFORGING_TABLE_ITEM =
            ITEMS.register("uncommon_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.UNCOMMON_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.uncommon_reforging_table"));

    /**
     * Every block item here uses Rarity.UNCOMMON whatever the table's tier, so the item Rarity
     * does not follow the reforging tier.
     */
    public static final RegistryObject<Item> RARE_REFORGING_TABLE_ITEM =
            ITEMS.register("rare_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.RARE_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.rare_reforging_table"));

    public static final RegistryObject<Item> EPIC_REFORGING_TABLE_ITEM =
            ITEMS.register("epic_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.EPIC_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.epic_reforging_table"));

    /**
     * Keeps Rarity.UNCOMMON even though the legendary fragment is EPIC.
     */
    public static final RegistryObject<Item> LEGENDARY_REFORGING_TABLE_ITEM =
            ITEMS.register("legendary_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.LEGENDARY_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.legendary_reforging_table"));

    public static final RegistryObject<Item> MYTHIC_REFORGING_TABLE_ITEM =
            ITEMS.register("mythic_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.MYTHIC_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.mythic_reforging_table"));

    public static final RegistryObject<Item> DIVINE_REFORGING_TABLE_ITEM =
            ITEMS.register("divine_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.DIVINE_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.divine_reforging_table"));

    public static final RegistryObject<Item> UNIQUE_REFORGING_TABLE_ITEM =
            ITEMS.register("unique_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.UNIQUE_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.unique_reforging_table"));

    /**
     * Top reforging tier; apart from the block, id and tooltip key, this block item is identical
     * to the uncommon one.
     */
    public static final RegistryObject<Item> ASCENDANT_REFORGING_TABLE_ITEM =
            ITEMS.register("ascendant_reforging_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.ASCENDANT_REFORGING_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.ascendant_reforging_table"));

    /**
     * Wraps SECONDARY_REROLL_TABLE, the valid block of SECONDARY_REROLL_BE.
     */
    public static final RegistryObject<Item> SECONDARY_REROLL_TABLE_ITEM =
            ITEMS.register("secondary_reroll_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.SECONDARY_REROLL_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.secondary_reroll_table"));

    public static final RegistryObject<Item> RARITY_INFUSION_TABLE_ITEM =
            ITEMS.register("rarity_infusion_table",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.RARITY_INFUSION_TABLE.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.rarity_infusion_table"));

    /**
     * Wraps RARITY_DECONSTRUCTOR, whose block has no type in ModBlockEntities.
     */
    public static final RegistryObject<Item> RARITY_DECONSTRUCTOR_ITEM =
            ITEMS.register("rarity_deconstructor",
                    () -> new DescriptiveBlockItem(
                            ModBlocks.RARITY_DECONSTRUCTOR.get(),
                            new Item.Properties().m_41497_(Rarity.UNCOMMON),
                            "tooltip.weaponrarity.rarity_deconstructor"));

    //ultra mega item
    public static final RegistryObject<Item> DIRECT_RARITY_EDITOR =
            ITEMS.register("direct_rarity_editor",
                    () -> new DirectRarityEditorItem(new Item.Properties()
                            .m_41487_(1)
                            .m_41497_(Rarity.EPIC)
                            .m_41486_()));
}
