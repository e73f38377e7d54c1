/*
 * Registers each menu type the mod opens under the weaponrarity namespace through one deferred
 * register. Most entries use a factory that reads a block position from the extra data sent with
 * the open request. The factory looks up the block entity at that position through playerInv, and
 * builds the menu around it when the type matches. When the lookup misses, the factory still
 * returns a menu built without a block entity, so it never returns null. Two entries, the direct
 * rarity editor and the deconstructor, never read the buffer.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorMenu;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlockEntity;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.block.reforgingtable.ascendant.AscendantReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.divine.DivineReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.epic.EpicReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.legendary.LegendaryReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.mythic.MythicReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.rare.RareReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.uncommon.UncommonReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.unique.UniqueReforgingMenu;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;
import talvevio.weapon_rarity.menu.DirectRarityEditorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    /**
     * Each register call only stores a supplier, and Forge builds the MenuType objects during
     * registry registration. The RegistryObject fields below therefore must not be resolved with
     * get() before that has happened.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "weaponrarity");

    /**
     * The factory passed to IForgeMenuType.create is what Forge uses to rebuild the menu on the
     * client from the window id, the player inventory and the extra-data buffer.
     */
    public static final RegistryObject<MenuType<PowerEnchantMenu>> POWER_ENCHANT_TABLE_MENU =
            MENUS.register("power_enchant_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        // The buffer is read in the order it was written, so the position must be
                        // the first value the opening side wrote. Reading anything before it would
                        // misread the coordinates.
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        // instanceof is false for null, so this one test covers both a position
                        // with no block entity and a block entity of some other type.
                        if (blockEntity instanceof PowerEnchantBlockEntity be) {
                            // The fourth argument is null even when the block entity is found,
                            // whereas the reforging menus pass be.getData().
                            return new PowerEnchantMenu(windowId, playerInv, be, null);
                        }
                        // This fallback keeps a stale or mismatched position from producing a null
                        // menu.
                        return new PowerEnchantMenu(windowId, playerInv, null, null);
                    })
            );

    /**
     * All eight reforging tiers share RarityReforgingBlockEntity and differ only in the menu class
     * built. The tier therefore comes from which menu type was opened, not from anything read from
     * the buffer.
     */
    public static final RegistryObject<MenuType<UncommonReforgingMenu>> UNCOMMON_REFORGING_MENU =
            MENUS.register("uncommon_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            // The block entity's getData() result is passed alongside the block
                            // entity itself.
                            return new UncommonReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        // If the lookup fails, the two-argument constructor is used, which takes
                        // neither a block entity nor data.
                        return new UncommonReforgingMenu(windowId, playerInv);
                    })
            );

    /**
     * This entry follows the same sequence as the uncommon entry: read the position, look up the
     * block entity, and fall back if the type does not match.
     */
    public static final RegistryObject<MenuType<RareReforgingMenu>> RARE_REFORGING_MENU =
            MENUS.register("rare_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            return new RareReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        return new RareReforgingMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<EpicReforgingMenu>> EPIC_REFORGING_MENU =
            MENUS.register("epic_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            return new EpicReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        return new EpicReforgingMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<LegendaryReforgingMenu>> LEGENDARY_REFORGING_MENU =
            MENUS.register("legendary_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            return new LegendaryReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        return new LegendaryReforgingMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<MythicReforgingMenu>> MYTHIC_REFORGING_MENU =
            MENUS.register("mythic_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            return new MythicReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        return new MythicReforgingMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<DivineReforgingMenu>> DIVINE_REFORGING_MENU =
            MENUS.register("divine_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            return new DivineReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        return new DivineReforgingMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<UniqueReforgingMenu>> UNIQUE_REFORGING_MENU =
            MENUS.register("unique_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            return new UniqueReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        return new UniqueReforgingMenu(windowId, playerInv);
                    })
            );

    /**
     * This is the last reforging tier, and it has the same shape as the other seven. Only the
     * registry id and the menu class change between them.
     */
    public static final RegistryObject<MenuType<AscendantReforgingMenu>> ASCENDANT_REFORGING_MENU =
            MENUS.register("ascendant_reforging_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityReforgingBlockEntity be) {
                            return new AscendantReforgingMenu(windowId, playerInv, be, be.getData());
                        }
                        return new AscendantReforgingMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<SecondaryRerollMenu>> SECONDARY_REROLL_MENU =
            MENUS.register("secondary_reroll_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        // The secondary reroll table tests for its own block entity type rather
                        // than the shared reforging one.
                        if (blockEntity instanceof SecondaryRerollBlockEntity be) {
                            // As with the power enchant table, null is passed for the data
                            // argument even when the block entity is present.
                            return new SecondaryRerollMenu(windowId, playerInv, be, null);
                        }
                        // The fallback uses the same two-argument form as the reforging menus.
                        return new SecondaryRerollMenu(windowId, playerInv);
                    })
            );

    public static final RegistryObject<MenuType<DirectRarityEditorMenu>> DIRECT_RARITY_EDITOR_MENU =
            MENUS.register("direct_rarity_editor", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> new DirectRarityEditorMenu(windowId, playerInv))
            );

    /**
     * Like the power enchant table, the position comes first in the extra data; only this menu
     * gets the block entity's data object on the client.
     */
    public static final RegistryObject<MenuType<RarityInfusionMenu>> RARITY_INFUSION_MENU =
            MENUS.register("rarity_infusion_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof RarityInfusionBlockEntity be) {
                            return new RarityInfusionMenu(windowId, playerInv, be, be.getData());
                        }
                        // Both the block entity and the data are null here, using the
                        // four-argument constructor, as the power enchant fallback does.
                        return new RarityInfusionMenu(windowId, playerInv, null, null);
                    })
            );

    /**
     * The deconstructor is opened without extra data, so nothing is read from the buffer.
     */
    public static final RegistryObject<MenuType<RarityDeconstructorMenu>> RARITY_DECONSTRUCTOR_MENU =
            MENUS.register("rarity_deconstructor", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) ->
                            new RarityDeconstructorMenu(windowId, playerInv, null, null))
            );

}
