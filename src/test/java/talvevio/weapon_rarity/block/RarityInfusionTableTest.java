/*
 * Exercises the rarity infusion table the way a player uses it. tableWith boots a host, leaves
 * uncommon as the only weighted rarity, grants or withholds the uncommon loot advancement, puts a
 * common tier-4 sword and a fragment into the table, and ticks once so the client is in sync. The
 * tests then click the Infuse button at fixed screen coordinates and read the server menu, the
 * inventory and the rendered screen. The last test checks that shift-clicking between the main
 * inventory and the hotbar while the table is open moves stacks without duplicating them.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.*;

import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;
import talvevio.weapon_rarity.client.screentables.RarityInfusionScreen;
import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;
import standin.GameHost;

/**
 * The rarity infusion table, driven as a player does: use the block, shift-click the sword and the
 * fragment into the table, press Infuse; then read the item, the inventory and the screen.
 */
class RarityInfusionTableTest {

    /**
     * This is the block position every test places and uses.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    // The panel starts at (85, -8); the 55x15 Infuse button at (186, 70).
    private static final int BUTTON_X = 190, BUTTON_Y = 75;

    /**
     * All nine weights are listed so tableWith can zero every one but uncommon.
     */
    private static final List<ForgeConfigSpec.DoubleValue> WEIGHTS = List.of(
            RarityUnlockConfig.COMMON_WEIGHT, RarityUnlockConfig.UNCOMMON_WEIGHT, RarityUnlockConfig.RARE_WEIGHT,
            RarityUnlockConfig.EPIC_WEIGHT, RarityUnlockConfig.LEGENDARY_WEIGHT, RarityUnlockConfig.MYTHIC_WEIGHT,
            RarityUnlockConfig.DIVINE_WEIGHT, RarityUnlockConfig.UNIQUE_WEIGHT, RarityUnlockConfig.ASCENDANT_WEIGHT);

    /** A common sword and the fragment in the table, 12 copper in the inventory, loot/uncommon held or not. */
    private static GameHost tableWith(Supplier<Item> fragment, boolean unlocked) {
        // Each call boots its own host, so tests share no world or player state.
        GameHost g = GameHost.boot();
        // With uncommon at 10 and every other weight at 0, uncommon's share is 10/10, which the
        // screen shows as 100%.
        for (ForgeConfigSpec.DoubleValue w : WEIGHTS) w.set(w == RarityUnlockConfig.UNCOMMON_WEIGHT ? 10.0 : 0.0);
        if (unlocked) {
            // Root, common and uncommon are granted in that order, so uncommon's unlock holds.
            for (String id : List.of("loot/root", "loot/common", "loot/uncommon")) {
                Advancement adv = g.server.m_129889_().m_136041_(new ResourceLocation("weaponrarity", id));
                // Every remaining criterion of the advancement is awarded, which completes it.
                for (String c : g.player.m_8960_().m_135996_(adv).m_8219_()) g.player.m_8960_().m_135988_(adv, c);
            }
        }
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // The sword starts at rarity index 0 with tier 4.
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 0, 4);
        Inventory inv = g.player.m_150109_();
        inv.m_6836_(0, sword);
        inv.m_6836_(9, new ItemStack(fragment.get()));
        // These are the 12 f_151052_ that a successful infusion is expected to spend in full.
        inv.m_6836_(10, new ItemStack(Items.f_151052_, 12));
        g.placeBlock(POS, ModBlocks.RARITY_INFUSION_TABLE.get());
        g.useBlock(POS);
        g.player.f_36096_.m_7648_(g.player, 34); // the sword from the hotbar
        g.player.f_36096_.m_7648_(g.player, 7);  // the fragment from the main inventory
        // The tick syncs the filled table to the client before the screen is read or clicked.
        g.tick();
        return g;
    }

    private static RarityInfusionMenu menu(GameHost g) {
        // This is the server-side menu, where the infusion result is written.
        return (RarityInfusionMenu) g.player.f_36096_;
    }

    private static int count(GameHost g, Item item) {
        // Counts cover the whole player inventory, not just one slot.
        return g.player.m_150109_().countItem(item);
    }

    @Test
    void infusingRaisesTheSwordOneRarityInPlaceAndSpendsFragmentAndCopper() {
        GameHost g = tableWith(ModItems.UNCOMMON_FRAGMENT::get, true);
        assertTrue(g.minecraft.f_91080_ instanceof RarityInfusionScreen);

        // Rendering with the mouse on the button makes it draw its hover state.
        GuiGraphics gfx = g.minecraft.render(BUTTON_X, BUTTON_Y);
        GuiGraphics.DrawnString info = gfx.find("UNCOMMON - 100%");
        assertNotNull(info, gfx.texts().toString());
        // The info line uses rarity index 1's colour.
        assertEquals(UnifiedRarityUtil.RARITIES.get(1).color, info.color());
        // Active and hovered: the button draws its lower (hover) frame.
        assertTrue(gfx.blits.stream().anyMatch(b -> b.texture().m_135815_().endsWith("weaponrarity_button.png") && b.v() == 15));

        // The click must be handled by the screen; a false result would mean the button was
        // missed.
        assertTrue(g.minecraft.click(BUTTON_X, BUTTON_Y));
        g.tick();

        ItemStack sword = menu(g).getWeaponItem();
        CompoundTag tag = sword.m_41783_();
        assertEquals("uncommon", tag.m_128461_("R"));
        // "RI" is stored as a byte, and a single infusion gives 1.
        assertEquals(1, tag.m_128445_("RI"));
        assertEquals(1, UnifiedRarityUtil.getCurrentRarityIndex(sword));
        // The tier goes from 4 to 2.
        assertEquals(2, tag.m_128451_("T"));
        // The fragment is used up.
        assertTrue(menu(g).getStoneItem().m_41619_());
        // All 12 f_151052_ are spent.
        assertEquals(0, count(g, Items.f_151052_));
        // The client's menu shows the same.
        assertEquals("uncommon", ((RarityInfusionMenu) g.minecraft.f_91074_.f_36096_).getWeaponItem().m_41783_().m_128461_("R"));
    }

    @Test
    void aFragmentThatIsNotTheNextRarityShowsInvalidStoneAndSpendsNothing() {
        GameHost g = tableWith(ModItems.RARE_FRAGMENT::get, true);
        // A rare fragment skips uncommon, the rarity after common, so the screen rejects it.
        assertNotNull(g.minecraft.render().find("Invalid stone"));

        g.minecraft.click(BUTTON_X, BUTTON_Y);
        g.tick();
        // After the click the sword is still common, the fragment stays, and no f_151052_ is
        // spent.
        assertEquals("common", menu(g).getWeaponItem().m_41783_().m_128461_("R"));
        assertEquals(ModItems.RARE_FRAGMENT.get(), menu(g).getStoneItem().m_41720_());
        assertEquals(12, count(g, Items.f_151052_));
    }

    @Test
    void withoutTheUnlockNothingChanges() {
        // No advancement is granted, so uncommon is still locked.
        GameHost g = tableWith(ModItems.UNCOMMON_FRAGMENT::get, false);
        g.minecraft.click(BUTTON_X, BUTTON_Y);
        g.tick();
        // The rarity index, the single fragment and the 12 f_151052_ all stay as they were.
        assertEquals(0, UnifiedRarityUtil.getCurrentRarityIndex(menu(g).getWeaponItem()));
        assertEquals(1, menu(g).getStoneItem().m_41613_());
        assertEquals(12, count(g, Items.f_151052_));
    }

    @Test
    void shiftClickingAStackInThePlayerInventoryMovesItWithoutDoublingIt() {
        GameHost g = tableWith(ModItems.UNCOMMON_FRAGMENT::get, true);
        g.player.m_150109_().m_6836_(20, new ItemStack(Items.f_42616_, 16)); // main inventory, menu slot 18
        g.player.m_150109_().m_6836_(5, new ItemStack(Items.f_42616_, 16));  // hotbar, menu slot 39

        // Menu slot 18 is inventory slot 20; shift-clicking it sends the stack to the hotbar, as
        // the check on slot 20 shows.
        menu(g).m_7648_(g.player, 18);
        // The total stays at 32, so the move didn't copy the stack.
        assertEquals(32, count(g, Items.f_42616_));
        assertTrue(g.player.m_150109_().m_8020_(20).m_41619_(), "moved to the hotbar");
        // Menu slot 39 is the hotbar stack from inventory slot 5; shifting it back must also keep
        // the total at 32.
        menu(g).m_7648_(g.player, 39);
        assertEquals(32, count(g, Items.f_42616_));
    }
}
