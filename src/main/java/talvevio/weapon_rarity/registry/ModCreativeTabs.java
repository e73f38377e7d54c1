/*
 * Builds the mod's single creative mode tab and exposes register() to attach its DeferredRegister
 * to the mod event bus. The tab's icon and its item list are both lambdas that call get() on
 * ModItems entries, so they only work once items are registered. The list lambda adds fragments
 * first, then protectors, enchant chance items and table block items, and ends with the direct
 * rarity editor.
 */
package talvevio.weapon_rarity.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "weaponrarity");

    /**
     * The icon supplier builds a new ItemStack of the fusion fragment each time it is called, so
     * the icon follows whatever FUSION_FRAGMENT resolves to.
     */
    public static final RegistryObject<CreativeModeTab> WEAPON_RARITY_TAB =
            CREATIVE_MODE_TABS.register("weapon_rarity_tab",
                    () -> CreativeModeTab.builder()
                            .m_257737_(() -> new ItemStack(ModItems.FUSION_FRAGMENT.get()))
                            .m_257941_(Component.m_237115_("creativetab.weaponrarity"))
                            .m_257501_((params, output) -> {


                                // The params argument is unused. Each output call receives the
                                // Item from one RegistryObject, and the sequence of calls is the
                                // order in which items are handed to output.
                                output.m_246326_(ModItems.COMMON_FRAGMENT.get());
                                output.m_246326_(ModItems.UNCOMMON_FRAGMENT.get());
                                output.m_246326_(ModItems.RARE_FRAGMENT.get());
                                output.m_246326_(ModItems.EPIC_FRAGMENT.get());

                                output.m_246326_(ModItems.LEGENDARY_FRAGMENT.get());
                                output.m_246326_(ModItems.MYTHIC_FRAGMENT.get());
                                output.m_246326_(ModItems.DIVINE_FRAGMENT.get());
                                output.m_246326_(ModItems.UNIQUE_FRAGMENT.get());
                                output.m_246326_(ModItems.ASCENDANT_FRAGMENT.get());
                                output.m_246326_(ModItems.FUSION_FRAGMENT.get());

                                // PROTECTOR_MEDIIUM is the field name as declared in ModItems;
                                // renaming it there means changing this line too.
                                output.m_246326_(ModItems.PROTECTOR_LOW.get());
                                output.m_246326_(ModItems.PROTECTOR_MEDIIUM.get());
                                output.m_246326_(ModItems.PROTECTOR_HIGH.get());

                                output.m_246326_(ModItems.ENCHANT_CHANCE_1.get());
                                output.m_246326_(ModItems.ENCHANT_CHANCE_2.get());
                                output.m_246326_(ModItems.ENCHANT_CHANCE_3.get());

                                // Table block items follow, power enchant table first and then the
                                // reforging tiers from uncommon up to ascendant.
                                output.m_246326_(ModItems.POWER_ENCHANT_TABLE_ITEM.get());
                                output.m_246326_(ModItems.UNCOMMON_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.RARE_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.EPIC_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.LEGENDARY_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.MYTHIC_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.DIVINE_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.UNIQUE_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.ASCENDANT_REFORGING_TABLE_ITEM.get());
                                output.m_246326_(ModItems.SECONDARY_REROLL_TABLE_ITEM.get());
                                output.m_246326_(ModItems.DIRECT_RARITY_EDITOR.get());
                            })
                            .m_257652_()
            );

    /**
     * Must be called with the mod event bus during mod construction, before registry events fire;
     * otherwise WEAPON_RARITY_TAB never resolves.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
    }
