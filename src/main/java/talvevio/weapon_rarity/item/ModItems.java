/*
 * Declares the mod's items on a deferred register under the weaponrarity namespace. Each entry's
 * factory runs when the register fires, not when the class loads. The consumables stack to 64 and
 * carry a rarity tier; the enchant chance items differ only in rarity and the integer passed to
 * their constructor (15, 25, 50). Block items reach their blocks through get(), so those blocks
 * must already be registered, and each block item carries a tooltip translation key.
 */
package talvevio.weapon_rarity.item;

import talvevio.weapon_rarity.registry.ModBlocks;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Nothing here exists until this register is attached to the mod event bus and registration
     * runs. Calling get() on any field before that throws.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "weaponrarity");

    /**
     * Rare, with the default stack size and one extra builder flag that the direct editor also
     * sets.
     */
    public static final RegistryObject<Item> FUSION_FRAGMENT = ITEMS.register(
            "fusion_fragment",
            () -> new FusionFragmentItem(new Item.Properties()
                    .m_41497_(Rarity.RARE)
                    .m_41486_())
    );

    // PROTECTOR ITEM - NIVEL BAJO (UNCOMMON)
    public static final RegistryObject<Item> PROTECTOR_LOW = ITEMS.register(
            "protector_low",
            () -> new ProtectorItemlow(new Item.Properties()
                    .m_41487_(64)
                    .m_41497_(Rarity.UNCOMMON))
    );

    // PROTECTOR ITEM - NIVEL MEDIO (RARE)
    public static final RegistryObject<Item> PROTECTOR_MEDIIUM = ITEMS.register(
            "protector_mediium",
            () -> new ProtectorItemmediium(new Item.Properties()
                    .m_41487_(64)
                    .m_41497_(Rarity.RARE))
    );

    // PROTECTOR ITEM - NIVEL ALTO (EPIC)
    public static final RegistryObject<Item> PROTECTOR_HIGH = ITEMS.register(
            "protector_high",
            () -> new ProtectorItemHigh(new Item.Properties()
                    .m_41487_(64)
                    .m_41497_(Rarity.EPIC))
    );

    // ENCHANT CHANCE ITEM - NIVEL 1 (UNCOMMON)
    public static final RegistryObject<Item> ENCHANT_CHANCE_1 = ITEMS.register(
            "enchant_chance_1",
            () -> new EnchantChanceItem(new Item.Properties()
                    .m_41487_(64)
                    .m_41497_(Rarity.UNCOMMON), 15)
    );

    // ENCHANT CHANCE ITEM - NIVEL 2 (RARE)
    public static final RegistryObject<Item> ENCHANT_CHANCE_2 = ITEMS.register(
            "enchant_chance_2",
            () -> new EnchantChanceItem(new Item.Properties()
                    .m_41487_(64)
                    .m_41497_(Rarity.RARE), 25)
    );

    /**
     * Third chance tier: epic rarity and 50, double the second tier's 25.
     */
    public static final RegistryObject<Item> ENCHANT_CHANCE_3 = ITEMS.register(
            "enchant_chance_3",
            () -> new EnchantChanceItem(new Item.Properties()
                    .m_41487_(64)
                    .m_41497_(Rarity.EPIC), 50)
    );


    // Items de bloque con descripción desde el constructor
    public static final RegistryObject<Item> RARITY_DECONSTRUCTOR_ITEM = ITEMS.register(
            "rarity_deconstructor",
            () -> new DescriptiveBlockItem(
                    ModBlocks.RARITY_DECONSTRUCTOR.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON),
                    "tooltip.weaponrarity.rarity_deconstructor"
            )
    );

    /**
     * Same pattern as the deconstructor item, with its own tooltip key and block.
     */
    public static final RegistryObject<Item> POWER_ENCHANT_TABLE_ITEM = ITEMS.register(
            "power_enchant_table",
            () -> new DescriptiveBlockItem(
                    ModBlocks.POWER_ENCHANT_TABLE.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON),
                    "tooltip.weaponrarity.power_enchant_table"
            )
    );

    /**
     * The block lookup happens inside the factory, so it is deferred until item registration.
     */
    public static final RegistryObject<Item> RARITY_INFUSION_TABLE_ITEM = ITEMS.register(
            "rarity_infusion_table",
            () -> new DescriptiveBlockItem(
                    ModBlocks.RARITY_INFUSION_TABLE.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON),
                    "tooltip.weaponrarity.rarity_infusion_table"
            )
    );

    /**
     * Each block item needs a matching block registry object in ModBlocks.
     */
    public static final RegistryObject<Item> SECONDARY_REROLL_TABLE_ITEM = ITEMS.register(
            "secondary_reroll_table",
            () -> new DescriptiveBlockItem(
                    ModBlocks.SECONDARY_REROLL_TABLE.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON),
                    "tooltip.weaponrarity.secondary_reroll_table"
            )
    );

    /**
     * The only item here limited to a stack size of 1. It is epic, and shares the extra flag set
     * on the fusion fragment.
     */
    public static final RegistryObject<Item> DIRECT_RARITY_EDITOR = ITEMS.register(
            "direct_rarity_editor",
            () -> new DirectRarityEditorItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.EPIC)
                    .m_41486_())
    );
}
