/*
 * Tests the secondary reroll table through its block, screens and buttons. Each test boots a
 * GameHost, places the table, puts a rarity-tagged sword on it with a shift-click, and then drives
 * the open screen by clicking widgets found by their label. The @BeforeEach and @AfterEach pair
 * swaps the shared secondary stats file on disk. It keeps the file's current text, deletes the
 * file so init writes the bundled default, and afterwards writes the kept text back and reloads
 * it. Because of this, the file must exist before the first test. Results are read from the item's
 * "S" list tag, the player's item counts and the strings the render pass draws.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameHost;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;
import talvevio.weapon_rarity.client.screentables.SecondaryRerollScreen;
import talvevio.weapon_rarity.client.screentables.secondaryrerolledition.SecondaryStatsEditorScreen;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.SecondaryStatsConfig;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

/**
 * Issue 8: the secondary reroll table and the secondary stats editor, through the block, the
 * screens and their buttons. A legendary item costs 7 fusion fragments and 7 emeralds.
 */
class SecondaryRerollTableTest {

    /**
     * Every test places the table here, and tableItem reads the block entity at this position, so
     * the table must be placed before tableItem is called.
     */
    private static final BlockPos TABLE = new BlockPos(0, 64, 0);
    /**
     * The file is resolved once against the config directory; tests both overwrite it and restore
     * it.
     */
    private static final Path STATS = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system/secondary_stats.json");
    /**
     * The string that select waits for among the drawn texts after each click on the attribute
     * list.
     */
    private static final String LUCK = "attribute.name.generic.luck";

    private GameHost g;
    /**
     * The file's text from before the test, which restoreStats writes back.
     */
    private String savedStats;

    /** Every test starts from the bundled default, copied out by init as on a first start. */
    @BeforeEach
    void useDefaultStats() throws Exception {
        g = GameHost.boot();
        // Reading before deleting is what lets restoreStats put a customised file back rather than
        // the default.
        savedStats = Files.readString(STATS);
        // With the file gone, init acts as on a first start and copies the bundled default out.
        Files.delete(STATS);
        SecondaryStatsConfig.init();
    }

    @AfterEach
    void restoreStats() throws Exception {
        // The kept text is written back even when the test left unparseable JSON in the file;
        // reload then rereads it so the next test does not inherit this test's config.
        Files.writeString(STATS, savedStats);
        SecondaryStatsConfig.reload();
    }

    @Test
    void aRerollSpendsTheCostAndRollsOneSecondaryPerReachedTierSlot() {
        // Seven of each matches the legendary cost exactly, so a successful reroll leaves zero of
        // both.
        openWithLegendarySword(7, 7);
        GuiGraphics before = g.minecraft.render();
        // The screen draws have/needed counts for both costs; with 7 of each, "7/7" appears twice.
        assertEquals(2, before.texts().stream().filter("7/7"::equals).count(), "fragments and emeralds: " + before.texts());
        assertFalse(before.texts().contains("Edit Secondary Stats"), "only a creative op gets the editor button");
        // Moving the player about ten blocks away makes the server refuse the press, which the
        // unchanged count of 7 confirms below.
        g.player.setPos(0.5D, 65.0D, 10.5D); // out of reach: the server refuses the press
        press("Reroll");
        assertEquals(7, g.player.m_150109_().countItem(Items.f_42616_));
        g.player.setPos(0.5D, 65.0D, 0.5D);

        // Back within reach, the same press now goes through.
        press("Reroll");

        // The list is read with tag type 10, so only compound entries are returned.
        ListTag s = tableItem().m_41783_().m_128437_("S", 10);
        assertTrue(s.m_128728_(0).m_128471_("f"), "the primary comes first: " + s);
        // The primary sits at index 0 and is followed by one entry per reached tier slot; a
        // tier-10 sword reaches slots 5 and 10, so 1 + 2 = 3.
        assertEquals(3, s.size(), s.toString());
        CompoundTag t5 = s.m_128728_(1), t10 = s.m_128728_(2);
        assertEquals(5, t5.m_128451_("st"));
        assertEquals(10, t10.m_128451_("st"));
        assertFalse(t5.m_128471_("e") || t10.m_128471_("e"), "the default file gives a weapon two stats: " + s);
        // The two slots must draw different attributes.
        assertNotEquals(t5.m_128461_("a"), t10.m_128461_("a"));

        Inventory inv = g.player.m_150109_();
        assertEquals(0, inv.countItem(ModItems.FUSION_FRAGMENT.get()));
        assertEquals(0, inv.countItem(Items.f_42616_));
        GuiGraphics after = g.minecraft.render();
        GuiGraphics.DrawnString success = after.find("Success! Secondary stats rerolled.");
        assertNotNull(success, after.texts().toString());
        // Masking with 0xFFFFFF drops the alpha byte, so only the RGB colour is compared.
        assertEquals(0x55FF55, success.color() & 0xFFFFFF);
        // Lines that start with "+" are counted, leaving out the "+?" placeholder; there should be
        // one for each rolled tier entry.
        assertEquals(2, after.texts().stream().filter(t -> t.startsWith("+") && !t.equals("+?")).count(), "tier lines: " + after.texts());
    }

    @Test
    void oneEmeraldShortSpendsNothingAndShowsTheFailLine() {
        // One emerald below the cost of 7.
        openWithLegendarySword(7, 6);
        // The list is snapshotted as text so the equality check below covers every field of every
        // entry.
        String before = tableItem().m_41783_().m_128437_("S", 10).toString();
        assertNotNull(g.minecraft.render().find("6/7"));

        press("Reroll");

        assertEquals(before, tableItem().m_41783_().m_128437_("S", 10).toString());
        assertEquals(7, g.player.m_150109_().countItem(ModItems.FUSION_FRAGMENT.get()));
        assertEquals(6, g.player.m_150109_().countItem(Items.f_42616_));
        assertNotNull(g.minecraft.render().find("Reroll failed."));
    }

    @Test
    void anEntrySavedInTheEditorIsWrittenAndDrawnByTheNextReroll() throws Exception {
        // A file with no entries at all, so the next reroll can only draw what the editor saves.
        Files.writeString(STATS, "{\"weapon\":[],\"helmet\":[],\"chestplate\":[],\"leggings\":[],\"boots\":[],\"shield\":[],\"all\":[]}");
        // Reload makes the empty file take effect without a new boot.
        SecondaryStatsConfig.reload();
        // Creative mode and permission level 2 together unlock the editor button, which the first
        // test shows a survival player does not get.
        g.player.setGameMode(GameType.CREATIVE);
        g.player.setPermissionLevel(2);
        openWithLegendarySword(7, 7);
        g.minecraft.render();

        press("Edit Secondary Stats");
        Screen editor = g.minecraft.f_91080_;
        assertTrue(editor instanceof SecondaryStatsEditorScreen);
        assertNotNull(g.minecraft.render().find("weapon"), "the category button starts on weapon");
        // The clicked row's y is kept so the saved row can be matched by position later.
        int luckY = select(editor, LUCK);
        for (int i = 0; i < 9; i++) {
            // x = 11 + 288 + 5 = 304, and y = 67 + i * 17, so box 0 is clicked at y 67 and box 8
            // at y 203, each 5 pixels into its corner.
            g.minecraft.click(11 + 288 + 5, -2 + 64 + i * 17 + 5); // rarity box i
            // Key code 259 is GLFW's backspace.
            editor.keyPressed(259, 0, 0);                         // backspace over the "0"
            // The boxes get '1' through '9', so box 8 holds "9".
            editor.charTyped((char) ('1' + i), 0);                // i + 1 percent
        }
        press("Save");

        // The saved JSON is read straight from disk, not from the loaded config.
        JsonArray weapon = JsonParser.parseString(Files.readString(STATS)).getAsJsonObject().getAsJsonArray("weapon");
        assertEquals(1, weapon.size(), weapon.toString());
        JsonObject saved = weapon.get(0).getAsJsonObject();
        assertEquals("minecraft:generic.luck", saved.get("attribute").getAsString());
        // Index 8 is the ninth box; "9" typed as a percent is stored as the fraction 0.09.
        assertEquals(0.09, saved.getAsJsonArray("values").get(8).getAsDouble(), 1e-9);
        // The row label is matched as the unscaled text drawn at x 34 whose band, from 4 above its
        // y to 24 below, contains the clicked y.
        GuiGraphics.DrawnString row = g.minecraft.render().strings.stream()
                .filter(d -> d.x() == 34 && d.scale() == 1.0F && d.y() - 4 <= luckY && luckY < d.y() + 24).findFirst().orElseThrow();
        // The full ARGB value is compared, alpha included.
        assertEquals(0xFFE8FFE8, row.color(), "the configured row is green");

        press("Back");
        assertTrue(g.minecraft.f_91080_ instanceof SecondaryRerollScreen);
        // The single new candidate is drawn as one "+?" line.
        assertEquals(1, g.minecraft.render().texts().stream().filter("+?"::equals).count(), "the candidate list shows the new entry");
        press("Reroll");

        // Index 1 is the tier-5 slot; luck is the only configured entry, so the slot can only draw
        // it.
        CompoundTag t5 = tableItem().m_41783_().m_128437_("S", 10).m_128728_(1);
        assertEquals("minecraft:generic.luck", t5.m_128461_("a"));
        assertEquals(5, t5.m_128451_("st"));

        // A file that no longer parses is not written over by the next save.
        Files.writeString(STATS, "{\"weapon\": [");
        // The editor is reopened after the file on disk has been replaced with the broken text.
        press("Edit Secondary Stats");
        select(g.minecraft.f_91080_, LUCK);
        press("Save");
        // The file must come back byte for byte unchanged.
        assertEquals("{\"weapon\": [", Files.readString(STATS));
    }

    @Test
    void shiftClickingEmeraldsInTheInventoryMovesThemWithoutDoublingThem() {
        // The table is placed without the helper, so there is no sword and no cost on it.
        g.placeBlock(TABLE, ModBlocks.SECONDARY_REROLL_TABLE.get());
        g.player.m_150109_().m_6836_(9, new ItemStack(Items.f_42616_, 16));
        g.useBlock(TABLE);

        // The count stays 16 in both directions; a shift-click that copied instead of moved would
        // show 32.
        g.player.f_36096_.m_7648_(g.player, 6); // the first main inventory slot
        assertEquals(16, g.player.m_150109_().countItem(Items.f_42616_));
        g.player.f_36096_.m_7648_(g.player, 33); // and back from the hotbar
        assertEquals(16, g.player.m_150109_().countItem(Items.f_42616_));
    }

    @Test
    void breakingTheTableDropsTheItemOnIt() {
        // Zero costs are enough because nothing is rerolled.
        openWithLegendarySword(0, 0);
        g.minecraft.m_91152_(null);

        g.level.removeBlock(TABLE, false);

        // The single entity must be the dropped stack, and its "R" tag shows it is the sword that
        // was on the table.
        assertEquals(1, g.level.entities.size());
        Entity drop = g.level.entities.get(0);
        assertEquals("legendary", ((ItemEntity) drop).m_32055_().m_41783_().m_128461_("R"));
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    /** Places the table, gives the player a legendary tier-10 sword and the costs, opens the table and shift-clicks the sword onto it. */
    private void openWithLegendarySword(int fragments, int emeralds) {
        g.placeBlock(TABLE, ModBlocks.SECONDARY_REROLL_TABLE.get());
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // Rarity index 4 and tier 10 are fixed instead of rolled; the check at the end shows that
        // index 4 reads back as "legendary".
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 4, 10);
        Inventory inv = g.player.m_150109_();
        inv.m_6836_(0, sword);
        // A count of zero leaves slot 9 or 10 empty instead of holding an empty stack.
        if (fragments > 0) inv.m_6836_(9, new ItemStack(ModItems.FUSION_FRAGMENT.get(), fragments));
        if (emeralds > 0) inv.m_6836_(10, new ItemStack(Items.f_42616_, emeralds));

        g.useBlock(TABLE);
        assertTrue(g.minecraft.f_91080_ instanceof SecondaryRerollScreen);
        g.player.f_36096_.m_7648_(g.player, 33); // hotbar slot 0 onto the table
        // One tick passes before the block entity is read.
        g.tick();
        assertEquals("legendary", tableItem().m_41783_().m_128461_("R"));
    }

    private ItemStack tableItem() {
        // The cast throws if anything other than the table's block entity sits at TABLE.
        return ((SecondaryRerollBlockEntity) g.level.m_7702_(TABLE)).getItem(0);
    }

    /** Clicks the middle of the open screen's widget with this label. */
    private void press(String label) {
        // Only AbstractWidget children are checked; the first one whose full label text equals the
        // given label is clicked.
        for (GuiEventListener child : g.minecraft.f_91080_.children()) {
            if (child instanceof AbstractWidget w && w.m_6035_().getString().equals(label)) {
                // The click lands at the widget's centre, x + width / 2 and y + height / 2, as
                // doubles.
                g.minecraft.click(w.m_252754_() + w.f_93618_ / 2.0, w.m_252907_() + w.f_93619_ / 2.0);
                return;
            }
        }
        // A missing label fails the test and names the open screen.
        throw new AssertionError("no button " + label + " on " + g.minecraft.f_91080_);
    }

    /**
     * Clicks down the editor's attribute list, a page at a time (wheel over it), until the selected
     * attribute's full name is drawn beside it; returns the y clicked.
     */
    private int select(Screen editor, String name) {
        // Up to 20 pages are tried; each page clicks y = 34, 62, 90, 118, 146 and 174, which is
        // six rows, because 202 is past the limit of 200.
        for (int page = 0; page < 20; page++) {
            for (int y = 34; y < 200; y += 28) {
                g.minecraft.click(60, y);
                // A render after each click is needed, because find searches only what was drawn
                // in that pass.
                if (g.minecraft.render().find(name) != null) return y;
            }
            // A wheel delta of -12 over the list at (60, 100) moves it on to the next page before
            // the rows are clicked again.
            editor.m_6050_(60, 100, -12);
        }
        throw new AssertionError(name + " is not in the list");
    }
}
