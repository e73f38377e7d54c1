/*
 * Registers five menu types under the "weaponrarity" namespace through one deferred register, each
 * built from a factory that receives a window id, the player inventory and a buffer. Three
 * factories read a block position from the buffer, look up the block entity there, and bind the
 * menu to it when it has the expected type; otherwise they build an unbound menu. The other two
 * ignore the buffer.
 */
package talvevio.weapon_rarity.menu;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorMenu;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlockEntity;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    /**
     * Entries are created from their suppliers only when the menu registry event fires, so the
     * RegistryObject fields below cannot be resolved with get() before then.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "weaponrarity");

    /**
     * Reads nothing from the buffer and passes null for both trailing constructor arguments, so
     * this menu is never tied to a block position.
     */
    public static final RegistryObject<MenuType<RarityDeconstructorMenu>> RARITY_DECONSTRUCTOR_MENU =
            MENUS.register("rarity_deconstructor", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) ->
                            new RarityDeconstructorMenu(windowId, playerInv, null, null)));

    public static final RegistryObject<MenuType<PowerEnchantMenu>> POWER_ENCHANT_TABLE_MENU =
            MENUS.register("power_enchant_table", () ->
            IForgeMenuType.create((windowId, playerInv, buf) -> {
                // The position is the first value read from the buffer, so the data sent when the
                // menu is opened has to start with that BlockPos.
                BlockPos pos = buf.m_130135_();
                // Resolves the block entity through the inventory's f_35978_ field; this can be
                // null or an unrelated block entity if the block has changed.
                BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);

                // A null or differently typed block entity fails this check and falls through to
                // the unbound menu.
                if (blockEntity instanceof PowerEnchantBlockEntity be) {
                    return new PowerEnchantMenu(windowId, playerInv, be, null);
                }

                return new PowerEnchantMenu(windowId, playerInv, null, null);
            }));

    public static final RegistryObject<MenuType<RarityInfusionMenu>> RARITY_INFUSION_MENU =
            MENUS.register("rarity_infusion_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);

                        if (blockEntity instanceof RarityInfusionBlockEntity be) {
                            // Only this menu gets a second argument, the block entity's getData()
                            // result; the other bound menus pass null.
                            return new RarityInfusionMenu(windowId, playerInv, be, be.getData());
                        }

                        return new RarityInfusionMenu(windowId, playerInv, null, null);
                    }));

    public static final RegistryObject<MenuType<SecondaryRerollMenu>> SECONDARY_REROLL_MENU =
            MENUS.register("secondary_reroll_table", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) -> {
                        BlockPos pos = buf.m_130135_();
                        BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);

                        if (blockEntity instanceof SecondaryRerollBlockEntity be) {
                            return new SecondaryRerollMenu(windowId, playerInv, be, null);
                        }
                        // The fallback uses the two-argument constructor instead of passing nulls
                        // explicitly.
                        return new SecondaryRerollMenu(windowId, playerInv);
                    }));

    /**
     * Like the deconstructor, this factory ignores the buffer, so the menu has no block context.
     */
    public static final RegistryObject<MenuType<DirectRarityEditorMenu>> DIRECT_RARITY_EDITOR_MENU =
            MENUS.register("direct_rarity_editor", () ->
                    IForgeMenuType.create((windowId, playerInv, buf) ->
                            new DirectRarityEditorMenu(windowId, playerInv)));
}
