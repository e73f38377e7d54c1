/*
 * Drives the power enchant table end to end through a booted GameHost. Each test uses
 * openWithSword to put a rare tier-3 sword on the table beside a chosen number of shelves, renders
 * the screen, and presses the button with pressEnchant. It then reads the sword's "T" tag from the
 * server block entity, the inventory counts and the status text. The costs file under the config
 * directory is state that all tests share: saveCosts snapshots it and writes the bundled costs,
 * writeCosts can override rare tier 4's success chance, and restoreCosts writes the snapshot back
 * and reloads the config.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameHost;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCostsConfig;
import talvevio.weapon_rarity.client.screentables.PowerEnchantScreen;
import talvevio.weapon_rarity.config.PowerEnchantConfig;
import talvevio.weapon_rarity.registry.ModBlockEntities;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

/**
 * Issue 9: the power enchant table, through the block, the screen and its button. A rare sword
 * at tier 3 aims at tier 4, whose default costs are 2 fusion fragments, 4 emeralds and 2 books
 * (base chance 0.765) and which needs 4 bookshelves.
 */
class PowerEnchantTableTest {

    /**
     * One table position is used for every test; the player is moved relative to it, with z 10.5
     * putting it out of reach and z 0.5 putting it back beside the table.
     */
    private static final BlockPos TABLE = new BlockPos(0, 64, 0);
    /**
     * This is the live costs file that writeCosts overwrites before calling
     * PowerEnchantCostsConfig.init, so it must be put back after every test.
     */
    private static final Path COSTS = FMLPaths.CONFIGDIR.get().resolve("talvevio/weapon_rarity/power_enchant_costs.json");

    /**
     * The degrade test reassigns this mid-test, so the helpers read the field each time rather
     * than keeping a copy.
     */
    private GameHost g;
    /**
     * Null means no costs file existed before the test, which tells restoreCosts to delete the
     * file instead of rewriting it.
     */
    private String savedCosts;

    @BeforeEach
    void saveCosts() throws Exception {
        // Each test gets a fresh host, so world, inventory and table state don't carry over
        // between tests.
        g = GameHost.boot();
        // The snapshot must be taken before writeCosts below overwrites the file.
        savedCosts = Files.exists(COSTS) ? Files.readString(COSTS) : null;
        // Passing null keeps every bundled value, so rare tier 4 starts at its default chance of
        // 0.765.
        writeCosts(null);
    }

    @AfterEach
    void restoreCosts() throws Exception {
        // Without this restore, the next test or run would read whatever chance this test wrote.
        if (savedCosts != null) Files.writeString(COSTS, savedCosts);
        else Files.deleteIfExists(COSTS);
        // Reloading makes the in-memory costs match the file that was just restored.
        PowerEnchantCostsConfig.init();
    }

    @Test
    void successRaisesTheTierAndSpendsTheCostsAndTheChanceItem() {
        // Four shelves meet tier 4's need. The 3 fragments, 5 f_42616_ and 3 f_42517_ each exceed
        // the 2/4/2 costs by one, and two chance items leave one after a press, so a success
        // should leave exactly 1 of each.
        openWithSword(4, stack(ModItems.FUSION_FRAGMENT.get(), 3), stack(Items.f_42616_, 5),
                stack(Items.f_42517_, 3), stack(ModItems.ENCHANT_CHANCE_3.get(), 2));

        // 0.765 + 50% from the chance item is clamped to 1. The screen draws the cost slots and
        // the button's label it worked out on the frame before.
        g.minecraft.render();
        // The first render works the values out and this second render draws them, so only this
        // frame is read.
        GuiGraphics before = g.minecraft.render();
        assertNotNull(before.find("Success: 100%"), before.texts().toString());
        assertNotNull(before.find("Rare"));
        assertNotNull(before.find("3/2"), "fragments have/need: " + before.texts());
        assertNotNull(before.find("5/4"), "emeralds have/need: " + before.texts());
        g.player.setPos(0.5D, 65.0D, 10.5D); // out of reach: the server refuses the press
        pressEnchant();
        // The refused press must leave the tier at 3 and spend nothing, which the counts after the
        // real press confirm.
        assertEquals(3, tableItem().m_41783_().m_128451_("T"));
        g.player.setPos(0.5D, 65.0D, 0.5D);

        // Back in reach, and with the chance at 100%, this press must succeed.
        pressEnchant();

        assertEquals(4, tableItem().m_41783_().m_128451_("T"));
        Inventory inv = g.player.m_150109_();
        // The counts are 3−2, 5−4, 3−2 and 2−1, each leaving one.
        assertEquals(1, inv.countItem(ModItems.FUSION_FRAGMENT.get()));
        assertEquals(1, inv.countItem(Items.f_42616_));
        assertEquals(1, inv.countItem(Items.f_42517_));
        assertEquals(1, inv.countItem(ModItems.ENCHANT_CHANCE_3.get()));
        assertNotNull(g.minecraft.render().find("Enchant succeeded!"));
    }

    @Test
    void aFailureAtCertainDegradeLowersTheTierUnlessAProtectorIsSpent() throws Exception {
        // A success chance of 0 for rare tier 4 makes every press fail.
        writeCosts(0.0);

        // Each cost is held exactly, so a paid attempt empties every cost stack.
        openWithSword(4, stack(ModItems.FUSION_FRAGMENT.get(), 2), stack(Items.f_42616_, 4), stack(Items.f_42517_, 2));
        // A degrade chance of 1 makes the forced failure always degrade; it is set after the host
        // boots.
        PowerEnchantConfig.DEGRADE_CHANCE.set(1.0);
        g.minecraft.render();
        pressEnchant();
        // Degrading takes the tier from 3 down to 2.
        assertEquals(2, tableItem().m_41783_().m_128451_("T"));
        assertNotNull(g.minecraft.render().find("Tier degraded"));

        // A new host gives the protector case its own world, player and table.
        g = GameHost.boot();
        openWithSword(4, stack(ModItems.FUSION_FRAGMENT.get(), 2), stack(Items.f_42616_, 4), stack(Items.f_42517_, 2),
                stack(ModItems.PROTECTOR_LOW.get(), 1));
        // The degrade chance is set again on the new host.
        PowerEnchantConfig.DEGRADE_CHANCE.set(1.0);
        g.minecraft.render();
        pressEnchant();
        // The protector keeps the tier at 3 and is itself used up.
        assertEquals(3, tableItem().m_41783_().m_128451_("T"));
        assertEquals(0, g.player.m_150109_().countItem(ModItems.PROTECTOR_LOW.get()));
        assertEquals(0, g.player.m_150109_().countItem(Items.f_42616_), "the costs are spent all the same");
        assertNotNull(g.minecraft.render().find("Tier protected"));
    }

    @Test
    void tooFewBookshelvesLockTheButtonAndSpendNothing() {
        // Three shelves are one short of the 4 that tier 4 needs, with costs that would otherwise
        // be enough.
        openWithSword(3, stack(ModItems.FUSION_FRAGMENT.get(), 2), stack(Items.f_42616_, 4), stack(Items.f_42517_, 2));

        g.minecraft.render();
        GuiGraphics gfx = g.minecraft.render();
        // The second render shows the locked label worked out on the frame before.
        assertNotNull(gfx.find("Locked"), gfx.texts().toString());
        assertNotNull(gfx.find("3/4"), "shelves have/need: " + gfx.texts());
        // The click hits a locked button, so nothing should be sent or spent.
        pressEnchant();
        // Nor does the press itself, sent by a client that ignores the lock.
        g.minecraft.f_91072_.m_105208_(g.player.f_36096_.f_38840_, 0);

        // Tier and all three cost stacks are unchanged after both the click and the raw press.
        assertEquals(3, tableItem().m_41783_().m_128451_("T"));
        assertEquals(2, g.player.m_150109_().countItem(ModItems.FUSION_FRAGMENT.get()));
        assertEquals(4, g.player.m_150109_().countItem(Items.f_42616_));
        assertEquals(2, g.player.m_150109_().countItem(Items.f_42517_));
    }

    @Test
    void aPressDuringTheCooldownDoesNothingAndTheTableWorksAgainAfterIt() throws Exception {
        // The forced failure starts the cooldown without changing the tier.
        writeCosts(0.0);
        // Twice the 2/4/2 costs pay for two attempts: one before the cooldown and one after it.
        openWithSword(4, stack(ModItems.FUSION_FRAGMENT.get(), 4), stack(Items.f_42616_, 8), stack(Items.f_42517_, 4));
        // With no degrade, the tier stays at 3, so the assertion below isolates the cooldown's
        // effect.
        PowerEnchantConfig.DEGRADE_CHANCE.set(0.0);

        g.minecraft.render();
        pressEnchant();
        assertNotNull(g.minecraft.render().find("Enchant failed"));
        // The failed attempt still spent 4 of the 8 f_42616_.
        assertEquals(4, g.player.m_150109_().countItem(Items.f_42616_));

        // What the button sends, from a client that ignores its greyed look.
        g.minecraft.f_91072_.m_105208_(g.player.f_36096_.f_38840_, 0);
        // The refused press during the cooldown leaves the count at 4.
        assertEquals(4, g.player.m_150109_().countItem(Items.f_42616_));
        assertEquals(3, tableItem().m_41783_().m_128451_("T"));

        // The client hears of the cooldown's end with the next tick's sync.
        g.tick(PowerEnchantConfig.COOLDOWN_TICKS.get() + 1);
        g.minecraft.render();
        pressEnchant();
        // The second attempt spends the remaining 4, which proves the table works again.
        assertEquals(0, g.player.m_150109_().countItem(Items.f_42616_));
    }

    @Test
    void theRegisteredRendererDrawsTheItemOnTheTable() {
        // No screen is opened in this test; the block entity is reached directly.
        g.placeBlock(TABLE, ModBlocks.POWER_ENCHANT_TABLE.get());
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // Rarity index 2 at tier 3; the "rare" tag asserted below comes from this call.
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 2, 3);
        // Set through the table's container with no screen open, so only the block update
        // carries it to the client's copy of the block entity.
        ((PowerEnchantBlockEntity) g.level.m_7702_(TABLE)).getInventory().m_6836_(0, sword);
        // This is the client world's copy, which only holds the sword if the block update reached
        // it.
        PowerEnchantBlockEntity clientTable = (PowerEnchantBlockEntity) g.minecraft.level.m_7702_(TABLE);
        // The renderer is built from the provider registered for the table's block entity type, so
        // the test also covers that registration.
        @SuppressWarnings("unchecked")
        BlockEntityRenderer<PowerEnchantBlockEntity> ber = ((BlockEntityRendererProvider<PowerEnchantBlockEntity>)
                BlockEntityRenderers.provider(ModBlockEntities.POWER_ENCHANT_TABLE_BE.get()))
                .create(new BlockEntityRendererProvider.Context());
        // The renderer's record is cleared, so the size check counts only the call below.
        g.minecraft.m_91291_().rendered.clear();

        // A single render of the client table at partial tick 0, with a fresh pose stack.
        ber.m_6922_(clientTable, 0.0F, new PoseStack(), null, 0xF000F0, 0);

        assertEquals(1, g.minecraft.m_91291_().rendered.size());
        // The drawn stack carries the "rare" tag, so the client copy received the full item data.
        assertEquals("rare", g.minecraft.m_91291_().rendered.get(0).m_41783_().m_128461_("R"));
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    /**
     * Places the table with the given bookshelves beside it (air between), gives the player a rare
     * tier-3 sword and the stacks, opens the table and shift-clicks the sword onto it.
     */
    private void openWithSword(int shelves, ItemStack... stacks) {
        // The table is placed first so the shelves can be set around it.
        g.placeBlock(TABLE, ModBlocks.POWER_ENCHANT_TABLE.get());
        for (int i = 0; i < shelves; i++) {
            // Shelves go in column x+2, five per row along z −2 to 2 and stacking upward every
            // five, leaving x+1 as air. For example, 4 shelves fill z −2, −1, 0 and 1 at y 0.
            g.placeBlock(TABLE.m_7918_(2, i / 5, i % 5 - 2), Blocks.f_50078_);
        }
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 2, 3);
        Inventory inv = g.player.m_150109_();
        // The sword goes into hotbar slot 0, which the shift-click below moves onto the table.
        inv.m_6836_(0, sword);
        // The extra stacks fill the main inventory from slot 9 on, in argument order.
        for (int i = 0; i < stacks.length; i++) inv.m_6836_(9 + i, stacks[i]);

        g.useBlock(TABLE);
        assertTrue(g.minecraft.f_91080_ instanceof PowerEnchantScreen);
        g.player.f_36096_.m_7648_(g.player, 28); // hotbar slot 0 onto the table
        // The tick syncs the moved sword to the client before anything is rendered.
        g.tick();
    }

    /** Clicks the screen's Power Enchant button (panel 256x256, button at +138, +95). */
    private void pressEnchant() {
        // With the 256-px panel centred in a 427x240 window, left is 85 and top is −8.
        int left = (427 - 256) / 2;
        int top = (240 - 256) / 2;
        // The +5 offset lands inside the button rather than on its edge, at (228, 92).
        g.minecraft.click(left + 138 + 5, top + 95 + 5);
    }

    private ItemStack tableItem() {
        // This reads the server world's block entity, where the enchant result is decided.
        return ((PowerEnchantBlockEntity) g.level.m_7702_(TABLE)).getItem();
    }

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /** Writes the bundled costs, with rare tier 4's success chance replaced when given, and reloads them. */
    private static void writeCosts(Double rareTier4Chance) throws Exception {
        String json;
        // The file starts from the bundled resource, so every value other than the override keeps
        // its default.
        try (InputStream in = PowerEnchantCostsConfig.class.getResourceAsStream("/config/talvevio/weapon_rarity/power_enchant_costs.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (rareTier4Chance != null) {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            // The override path is rarities, then rare, then tier "4", then successChance.
            root.getAsJsonObject("rarities").getAsJsonObject("rare").getAsJsonObject("4").addProperty("successChance", rareTier4Chance);
            json = root.toString();
        }
        // The config directory may not exist on a fresh run.
        Files.createDirectories(COSTS.getParent());
        Files.writeString(COSTS, json);
        PowerEnchantCostsConfig.init();
    }
}
