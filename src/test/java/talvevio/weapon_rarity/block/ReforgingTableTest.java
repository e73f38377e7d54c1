/*
 * Drives the eight reforging tables through a booted GameHost as a player would. tableWithSword
 * puts a common tier-6 sword into the uncommon table with a chosen amount of f_151052_ and
 * uncommon fragments. The tests click the button at fixed coordinates, let ticks pass, and read
 * the menu's slot 0 (input) and slot 1 (result), the inventory, the loot advancement and the
 * screen. The rarity weights are static config that each test sets itself, either to only uncommon
 * for a sure success or uncommon at 0 for a sure failure. A magic-find test and a loop over all
 * eight tables cover access and each table's rarity cap.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.*;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;
import talvevio.weapon_rarity.client.screentables.reforging.*;
import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import com.talvevio.attributecore.init.AttributeInit;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;
import standin.GameHost;

/**
 * The eight reforging tables, driven as a player does: use the block, shift-click the sword into the
 * table, press the screen's button, let ticks pass; then read the item, the inventory and the screen.
 */
class ReforgingTableTest {

    /**
     * Every test places its table here.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    // The 256x256 panel centred in the 427x240 window starts at (85, -8); the button sits at (217, 66).
    private static final int BUTTON_X = 220, BUTTON_Y = 70;

    /**
     * All nine weights are listed so onlyUncommonWeight can zero every one but uncommon.
     */
    private static final List<ForgeConfigSpec.DoubleValue> WEIGHTS = List.of(
            RarityUnlockConfig.COMMON_WEIGHT, RarityUnlockConfig.UNCOMMON_WEIGHT, RarityUnlockConfig.RARE_WEIGHT,
            RarityUnlockConfig.EPIC_WEIGHT, RarityUnlockConfig.LEGENDARY_WEIGHT, RarityUnlockConfig.MYTHIC_WEIGHT,
            RarityUnlockConfig.DIVINE_WEIGHT, RarityUnlockConfig.UNIQUE_WEIGHT, RarityUnlockConfig.ASCENDANT_WEIGHT);

    /**
     * This makes uncommon the only possible outcome, so a paid reforge always succeeds. Tests may
     * call it after the table is open, because the roll happens at press time.
     */
    private static void onlyUncommonWeight() {
        for (ForgeConfigSpec.DoubleValue w : WEIGHTS) w.set(w == RarityUnlockConfig.UNCOMMON_WEIGHT ? 10.0 : 0.0);
    }

    /** A common diamond sword of tier 6 in the hotbar, the copper and fragments in the main inventory. */
    private static GameHost tableWithSword(int copper, int fragments) {
        // Each call boots a fresh host, so the tests don't share a world or player.
        GameHost g = GameHost.boot();
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // The sword is rarity index 0 at tier 6; a success is expected to halve the tier to 3.
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 0, 6);
        Inventory inv = g.player.m_150109_();
        inv.m_6836_(0, sword);
        inv.m_6836_(9, new ItemStack(Items.f_151052_, copper));
        // With 0 fragments no stack is placed, which covers the missing-fragment case.
        if (fragments > 0) inv.m_6836_(10, new ItemStack(ModItems.UNCOMMON_FRAGMENT.get(), fragments));
        // Only the uncommon table is used here; the other seven appear in the last test.
        g.placeBlock(POS, ModBlocks.UNCOMMON_REFORGING_TABLE.get());
        g.useBlock(POS);
        g.player.f_36096_.m_7648_(g.player, 34); // shift-click the hotbar sword into the table
        g.tick();
        return g;
    }

    private static AbstractReforgingMenu menu(GameHost g) {
        // This is the server menu; slot 0 holds the input sword and slot 1 the result.
        return (AbstractReforgingMenu) g.player.f_36096_;
    }

    /**
     * Counts span the whole player inventory.
     */
    private static int count(GameHost g, net.minecraft.world.item.Item item) {
        return g.player.m_150109_().countItem(item);
    }

    private static boolean hasLoot(GameHost g, String rarity) {
        // The advancement is looked up on the server by the "loot/" plus rarity id.
        Advancement adv = g.server.m_129889_().m_136041_(new ResourceLocation("weaponrarity", "loot/" + rarity));
        return g.player.m_8960_().m_135996_(adv).m_8193_();
    }

    @Test
    void successfulReforgeUpgradesTheSwordHalvesItsTierGrantsTheAdvancementAndSpendsTheCosts() {
        // 12 f_151052_ and 1 fragment are exactly the costs the screen shows as 12/12 and 1/1.
        GameHost g = tableWithSword(12, 1);
        // The weights are set after boot, so a paid press is a sure success.
        onlyUncommonWeight();

        assertTrue(g.minecraft.f_91080_ instanceof UncommonReforgingScreen);
        g.player.setPos(0.5D, 65.0D, 10.5D); // out of reach: the server refuses the press
        g.minecraft.click(BUTTON_X, BUTTON_Y);
        // The refused press spent nothing.
        assertEquals(12, count(g, Items.f_151052_));
        g.player.setPos(0.5D, 65.0D, 0.5D);
        // Back in reach, the screen must handle the click.
        assertTrue(g.minecraft.click(BUTTON_X, BUTTON_Y));
        g.tick();

        // A successful reforge puts the sword in result slot 1.
        ItemStack result = menu(g).m_38853_(1).m_7993_();
        CompoundTag tag = result.m_41783_();
        assertEquals("uncommon", tag.m_128461_("R"));
        assertEquals(1, UnifiedRarityUtil.getCurrentRarityIndex(result));
        // The tier is halved from 6 to 3.
        assertEquals(3, tag.m_128451_("T"));
        // The input slot is emptied.
        assertTrue(menu(g).m_38853_(0).m_7993_().m_41619_());
        // A success grants the loot/uncommon advancement.
        assertTrue(hasLoot(g, "uncommon"));
        assertEquals(0, count(g, Items.f_151052_));
        assertEquals(0, count(g, ModItems.UNCOMMON_FRAGMENT.get()));
        // Both costs are fully spent and the success status is drawn.
        assertNotNull(g.minecraft.render().find("Reforging succeeded"));
    }

    @Test
    void screenPreviewsTheNextRarityTierChanceAndCosts() {
        // The default weights are left as they are, so the success chance shown is the unforced
        // one.
        GameHost g = tableWithSword(12, 1);
        GuiGraphics gfx = g.minecraft.render();

        // The preview cell at the result slot (85 + 151, -8 + 46) in the uncommon colour, the halved tier as badge.
        int uncommon = UnifiedRarityUtil.RARITIES.get(1).color;
        // The cell runs from (236, 38) to (252, 54), a 16-px square; the alpha byte is masked off
        // before comparing colours.
        assertTrue(gfx.fills.stream().anyMatch(f -> f.x1() == 236 && f.y1() == 38 && f.x2() == 252 && f.y2() == 54
                && (f.color() & 0xFFFFFF) == uncommon), "rarity cell");
        // The preview item is drawn at the cell's corner and already carries the uncommon tag.
        assertTrue(gfx.items.stream().anyMatch(i -> i.x() == 236 && i.y() == 38
                && "uncommon".equals(i.stack().m_41783_().m_128461_("R"))), "preview item");
        // The badge shows the halved tier, 6 / 2 = 3.
        GuiGraphics.DrawnString badge = gfx.find("3");
        assertNotNull(badge, "tier badge");
        assertEquals(uncommon, badge.color() & 0xFFFFFF);
        // The badge's x is one pixel inside the cell's left edge at 236.
        assertEquals(237, badge.x());
        // Default weights: 33 of 159.6.
        assertNotNull(gfx.find("Success chance: 20.7%"), gfx.texts().toString());
        // A cost that is fully held is drawn in 0x55FF55.
        GuiGraphics.DrawnString copper = gfx.find("12/12");
        assertNotNull(copper);
        assertEquals(0x55FF55, copper.color());
        assertNotNull(gfx.find("1/1"));

        // One copper short: the copper row turns red.
        g.player.m_150109_().m_8020_(9).m_41774_(1);
        g.tick();
        // A cost that is short is drawn in 0xFF5555.
        assertEquals(0xFF5555, g.minecraft.render().find("11/12").color());
    }

    @Test
    void failedReforgeKeepsTheSwordButSpendsTheCosts() {
        GameHost g = tableWithSword(12, 1);
        // Uncommon's weight of 0 makes the reforge fail.
        RarityUnlockConfig.UNCOMMON_WEIGHT.set(0.0);

        g.minecraft.click(BUTTON_X, BUTTON_Y);
        g.tick();

        // On failure the sword stays in input slot 0.
        ItemStack sword = menu(g).m_38853_(0).m_7993_();
        assertEquals("common", sword.m_41783_().m_128461_("R"));
        // The tier stays at 6, unchanged.
        assertEquals(6, sword.m_41783_().m_128451_("T"));
        // The result slot is empty.
        assertTrue(menu(g).m_38853_(1).m_7993_().m_41619_());
        // No advancement is granted.
        assertFalse(hasLoot(g, "uncommon"));
        // The costs are spent even though the reforge failed.
        assertEquals(0, count(g, Items.f_151052_));
        assertEquals(0, count(g, ModItems.UNCOMMON_FRAGMENT.get()));
        assertNotNull(g.minecraft.render().find("Reforging failed"));
    }

    @Test
    void aPressDuringTheFortyTickCooldownDoesNothingAndOneAfterItWorks() {
        // 24 f_151052_ and 2 fragments pay for two attempts of 12 and 1.
        GameHost g = tableWithSword(24, 2);
        RarityUnlockConfig.UNCOMMON_WEIGHT.set(0.0);
        // The forced failure starts the cooldown.
        g.minecraft.click(BUTTON_X, BUTTON_Y); // fails, cooldown starts
        // The first attempt spent 12 of the 24.
        assertEquals(12, count(g, Items.f_151052_));

        // 39 ticks is one short of the forty-tick cooldown.
        g.tick(39);
        // From here a press would succeed if it were allowed, so any spend would show up.
        onlyUncommonWeight();
        g.minecraft.click(BUTTON_X, BUTTON_Y);
        // The server refuses too, whatever the client thinks.
        g.player.f_36096_.m_6366_(g.player, 0);
        // Still 12, so neither the click nor the raw button press got through.
        assertEquals(12, count(g, Items.f_151052_));
        // The failure status stays on screen through the cooldown.
        assertNotNull(g.minecraft.render().find("Reforging failed"), "status stays during the cooldown");

        // The fortieth tick ends the cooldown.
        g.tick();
        assertNull(g.minecraft.render().find("Reforging failed"), "status clears when the cooldown ends");
        g.minecraft.click(BUTTON_X, BUTTON_Y);
        g.tick();
        // The second attempt spends the remaining 12.
        assertEquals(0, count(g, Items.f_151052_));
        // The success puts an uncommon sword in the result slot.
        assertEquals("uncommon", menu(g).m_38853_(1).m_7993_().m_41783_().m_128461_("R"));
    }

    @Test
    void aPlayerShortOfCopperOrFragmentSpendsNothingAndGetsNoCooldown() {
        // 11 f_151052_ is one short of the 12 needed.
        GameHost g = tableWithSword(11, 1);
        onlyUncommonWeight();
        g.minecraft.click(BUTTON_X, BUTTON_Y);
        g.tick();
        // Nothing is spent when a cost is short.
        assertEquals(11, count(g, Items.f_151052_));
        assertEquals(1, count(g, ModItems.UNCOMMON_FRAGMENT.get()));
        assertEquals("common", menu(g).m_38853_(0).m_7993_().m_41783_().m_128461_("R"));
        // A refused attempt starts no cooldown.
        assertEquals(0, menu(g).getReforgeCooldown());

        // Enough copper but no fragment: the copper is kept as well.
        g = tableWithSword(12, 0);
        // This is the second host, with 12 f_151052_ and no fragment.
        g.minecraft.click(BUTTON_X, BUTTON_Y);
        g.tick();
        // The copper is kept when the fragment is missing.
        assertEquals(12, count(g, Items.f_151052_));
        assertEquals("common", menu(g).m_38853_(0).m_7993_().m_41783_().m_128461_("R"));
    }

    @Test
    void magicFindBelowTheThresholdOpensNoScreenAndSendsTheMessage() {
        // A fresh host without tableWithSword, so no table screen is open yet.
        GameHost g = GameHost.boot();
        // The uncommon table's threshold is set to 10.
        RarityUnlockConfig.UNCOMMON_REFORGING_TABLE_MAGIC_FIND.set(10);
        g.placeBlock(POS, ModBlocks.UNCOMMON_REFORGING_TABLE.get());
        // Magic Find is set to 9, one below the threshold.
        g.player.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(9.0);

        // GuiRestrictionHandler denies the use before the block is reached.
        assertEquals(InteractionResult.PASS, g.useBlock(POS));
        // No screen opens on either side.
        assertNull(g.minecraft.f_91080_);
        assertFalse(g.player.f_36096_ instanceof AbstractReforgingMenu);
        // The refusal text goes to the action bar.
        assertTrue(g.player.lastMessageOnActionBar);
        assertEquals("You need 10.0 Magic Find to use this table.", g.player.lastMessage.getString());

        // Exactly the threshold is enough.
        g.player.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(10.0);
        // Magic Find is now 10, equal to the threshold, which passes the check.
        g.useBlock(POS);
        assertTrue(g.minecraft.f_91080_ instanceof UncommonReforgingScreen);
    }

    @Test
    void eachTableOpensItsOwnScreenAndReachesNoHigherThanItsRarity() {
        // The blocks are in rarity order, so table i tops out at rarity index i + 1.
        List<Supplier<Block>> blocks = List.of(ModBlocks.UNCOMMON_REFORGING_TABLE::get, ModBlocks.RARE_REFORGING_TABLE::get,
                ModBlocks.EPIC_REFORGING_TABLE::get, ModBlocks.LEGENDARY_REFORGING_TABLE::get,
                ModBlocks.MYTHIC_REFORGING_TABLE::get, ModBlocks.DIVINE_REFORGING_TABLE::get,
                ModBlocks.UNIQUE_REFORGING_TABLE::get, ModBlocks.ASCENDANT_REFORGING_TABLE::get);
        // Each screen class is at the same position as its block.
        List<Class<?>> screens = List.of(UncommonReforgingScreen.class, RareReforgingScreen.class, EpicReforgingScreen.class,
                LegendaryReforgingScreen.class, MythicReforgingScreen.class, DivineReforgingScreen.class,
                UniqueReforgingScreen.class, AscendantReforgingScreen.class);
        for (int i = 0; i < blocks.size(); i++) {
            // Each table gets a fresh host.
            GameHost g = GameHost.boot();
            g.placeBlock(POS, blocks.get(i).get());
            // A sword already at the table's rarity: the table offers nothing more.
            ItemStack atCap = new ItemStack(Items.IRON_SWORD);
            // atCap is set to the table's own rarity, i + 1.
            UnifiedRarityUtil.applyManualRarity(atCap, UnifiedRarityUtil.ItemType.SWORD, i + 1, 0);
            // below is a copy set one rarity lower, at i, so the table can still raise it.
            ItemStack below = atCap.m_41777_();
            UnifiedRarityUtil.applyManualRarity(below, UnifiedRarityUtil.ItemType.SWORD, i, 0);
            // Hotbar slots 0 and 1 are menu slots 34 and 35.
            g.player.m_150109_().m_6836_(0, atCap);
            g.player.m_150109_().m_6836_(1, below);
            g.useBlock(POS);
            // The exact class is compared, so a subclass screen would not pass.
            assertEquals(screens.get(i), g.minecraft.f_91080_.getClass());

            // Shift-clicking puts the capped sword into the table.
            g.player.f_36096_.m_7648_(g.player, 34);
            g.tick();
            // The capped sword gets no preview cell at (236, 38).
            assertTrue(g.minecraft.render().fills.stream().noneMatch(f -> f.x1() == 236 && f.y1() == 38), "table " + i + " at cap");
            // Menu slot 0 shift-clicks the capped sword back out before the lower one goes in.
            g.player.f_36096_.m_7648_(g.player, 0);
            // Shift-clicking menu slot 35 puts the lower sword into the table.
            g.player.f_36096_.m_7648_(g.player, 35);
            g.tick();
            // This is the colour of the rarity after the lower sword's, which should be the
            // table's own.
            int next = UnifiedRarityUtil.RARITIES.get(i + 1).color;
            assertTrue(g.minecraft.render().fills.stream().anyMatch(f -> f.x1() == 236 && f.y1() == 38
                    && (f.color() & 0xFFFFFF) == next), "table " + i + " previews the next rarity");
        }
    }
}
