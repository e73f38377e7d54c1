/*
 * Tests when items get a rarity roll, the tags a roll writes, and how the loot advancements unlock
 * higher rarities. Each test boots a fresh GameHost and sets off a game path, such as a pickup,
 * opening a container, killing a mob, crafting, using an armor stand or the creative hotbar scan,
 * and then reads the stack's tag. The rarity weights are shared state, held both in the
 * ForgeConfigSpec values and in the rarity_unlocks.toml file. The type file swords.json is shared
 * too. The tests that write these files restore them in finally blocks.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.*;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import standin.GameHost;

/**
 * Loot rolls (UnifiedLootRarityHandler, ContainerTracker) and unlock progression (AdvancementHandler,
 * RarityAdvancementEventHandler, RSAdvancementManager), driven by the events the game posts.
 */
class LootRarityTest {

    /**
     * Nine weights in rarity order; position i lines up with rarity index i, so ascendant is index
     * 8.
     */
    private static final List<ForgeConfigSpec.DoubleValue> WEIGHTS = List.of(
            RarityUnlockConfig.COMMON_WEIGHT, RarityUnlockConfig.UNCOMMON_WEIGHT, RarityUnlockConfig.RARE_WEIGHT,
            RarityUnlockConfig.EPIC_WEIGHT, RarityUnlockConfig.LEGENDARY_WEIGHT, RarityUnlockConfig.MYTHIC_WEIGHT,
            RarityUnlockConfig.DIVINE_WEIGHT, RarityUnlockConfig.UNIQUE_WEIGHT, RarityUnlockConfig.ASCENDANT_WEIGHT);

    private static Advancement adv(GameHost g, String path) {
        // Advancement ids have the form weaponrarity:loot/<path>.
        return g.server.m_129889_().m_136041_(new ResourceLocation("weaponrarity", "loot/" + path));
    }

    /** Completes the advancement as the game does when its criterion is met. */
    private static void award(GameHost g, String path) {
        Advancement a = adv(g, path);
        // Each criterion is awarded in turn, so advancements with several criteria are completed
        // as well.
        for (String c : g.player.m_8960_().m_135996_(a).m_8219_()) g.player.m_8960_().m_135988_(a, c);
    }

    private static boolean holds(GameHost g, String path) {
        return g.player.m_8960_().m_135996_(adv(g, path)).m_8193_();
    }

    /** The player picks the stack up; returns it from the inventory slot it landed in. */
    private static CompoundTag pickUp(GameHost g, ItemStack stack) {
        assertTrue(g.pickUp(stack));
        // The stack is read from slot 0, so this helper expects an empty inventory; later pickups
        // in the same test read other slots directly.
        return g.player.m_150109_().m_8020_(0).m_41783_();
    }

    @Test
    void pickupRollsCommonWithMarkersForANewPlayer() {
        GameHost g = GameHost.boot();
        CompoundTag tag = pickUp(g, new ItemStack(Items.IRON_SWORD));

        assertEquals("common", tag.m_128461_("R"));
        assertEquals(0, tag.m_128445_("RI"));
        // A new player's roll must land on a tier from 0 to 5.
        assertTrue(tag.m_128451_("T") >= 0 && tag.m_128451_("T") <= 5, "T " + tag.m_128451_("T"));
        assertTrue(tag.m_128441_("S"));
        assertTrue(tag.m_128471_("WR_Initialized"));
        assertTrue(tag.m_128471_("WR_Check"));
        assertTrue(tag.m_128471_("RProcessed"));
        assertTrue(tag.m_128403_("WR_ItemUUID"));
        assertEquals("pickup", tag.m_128461_("RarityLootSource"));
    }

    @Test
    void rollNeverExceedsTheUnlockedRarity() {
        GameHost g = GameHost.boot();
        // Only legendary has weight, so a roll can land on nothing else.
        for (ForgeConfigSpec.DoubleValue w : WEIGHTS) w.set(w == RarityUnlockConfig.LEGENDARY_WEIGHT ? 10.0 : 0.0);
        // Awarding uncommon through legendary raises the unlock to legendary.
        for (String r : List.of("uncommon", "rare", "epic", "legendary")) award(g, r);
        assertEquals("legendary", pickUp(g, new ItemStack(Items.IRON_SWORD)).m_128461_("R"));

        // After a fresh boot with the same weights and only a login, the roll stays common, which
        // shows it is capped at the highest unlocked rarity.
        g = GameHost.boot();
        for (ForgeConfigSpec.DoubleValue w : WEIGHTS) w.set(w == RarityUnlockConfig.LEGENDARY_WEIGHT ? 10.0 : 0.0);
        g.login();
        assertEquals("common", pickUp(g, new ItemStack(Items.IRON_SWORD)).m_128461_("R"));
    }

    @Test
    void anAdminsEditOfTheRarityWeightsReachesTheModAfterTheNextBoot() throws Exception {
        // The first boot writes out the config files checked below.
        GameHost.boot();
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");
        for (String file : List.of("rarity_unlocks.toml", "rarity_system.toml", "power_enchant.toml",
                "weapon_rarity_client.toml", "primary-stats.toml")) {
            assertTrue(Files.exists(dir.resolve(file)), file);
        }
        Path unlocks = dir.resolve("rarity_unlocks.toml");
        String defaults = Files.readString(unlocks);
        try {
            // Mythic is the only rarity given weight, at 7.5.
            Files.writeString(unlocks, "[rarity_weights]\ncommon = 0.0\nuncommon = 0.0\nrare = 0.0\nepic = 0.0\n"
                    + "legendary = 0.0\nmythic = 7.5\ndivine = 0.0\nunique = 0.0\nascendant = 0.0\n");
            GameHost g = GameHost.boot();
            // Ascendant unlocks up to index 8, so the cap cannot hide mythic; a mythic result
            // shows the edited weights were read at boot.
            award(g, "ascendant");
            assertEquals(8, UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(g.player));
            assertEquals("mythic", pickUp(g, new ItemStack(Items.IRON_SWORD)).m_128461_("R"));
        } finally {
            Files.writeString(unlocks, defaults);
        }
    }

    @Test
    void placedChestIsSkippedWhileAWorldChestIsRolled() {
        GameHost g = GameHost.boot();
        BlockPos placed = new BlockPos(0, 64, 0), world = new BlockPos(4, 64, 0);
        g.placeBlock(placed, Blocks.CHEST);
        // The block is set directly instead of being placed by the player, so this chest counts as
        // a world chest.
        g.level.setBlock(world, Blocks.CHEST.defaultBlockState(), 3);
        ItemStack mine = new ItemStack(Items.IRON_SWORD), found = new ItemStack(Items.IRON_SWORD);
        ((ChestBlockEntity) g.level.m_7702_(placed)).m_6836_(0, mine);
        ((ChestBlockEntity) g.level.m_7702_(world)).m_6836_(0, found);

        g.useBlock(placed);
        // The first container is closed before the second one is opened.
        g.player.closeContainer();
        g.useBlock(world);

        // This passes if the placed chest's sword has no tag or has no "R".
        assertFalse(mine.m_41782_() && mine.m_41783_().m_128441_("R"));
        assertEquals("container", found.m_41783_().m_128461_("RarityLootSource"));
        assertTrue(found.m_41783_().m_128471_("WR_Initialized"));
    }

    @Test
    void tossedSwordPickedUpAgainRollsAsNonLoot() {
        GameHost g = GameHost.boot();
        ItemEntity dropped = g.toss(new ItemStack(Items.IRON_SWORD));
        CompoundTag tag = pickUp(g, dropped.m_32055_());

        assertEquals("player_drop_pickup", tag.m_128461_("RarityLootSource"));
        // A sword that was tossed and picked up again is rolled at tier 0.
        assertEquals(0, tag.m_128451_("T"));
        assertTrue(tag.m_128441_("R"));
    }

    @Test
    void swordFromAKilledMobIsRolled() {
        GameHost g = GameHost.boot();
        g.killMob(new ItemStack(Items.IRON_SWORD));
        // The mob's sword is read from slot 0, where it lands.
        CompoundTag tag = g.player.m_150109_().m_8020_(0).m_41783_();

        assertEquals("mob", tag.m_128461_("RarityLootSource"));
        assertTrue(tag.m_128471_("LevelingRankMobDrop"));
        assertTrue(tag.m_128471_("WR_Initialized"));
    }

    @Test
    void craftedAndArmorStandSwordsAreRolled() {
        GameHost g = GameHost.boot();
        Inventory inv = g.player.m_150109_();
        // Slots 0 to 17 are filled with sticks, so the crafted sword lands in slot 18.
        for (int i = 0; i < 18; i++) inv.m_6836_(i, new ItemStack(Items.STICK)); // out of the 20-tick scan's reach
        g.craft(new ItemStack(Items.IRON_SWORD));
        // Two ticks pass before the crafted stack is read.
        g.tick(2);
        CompoundTag crafted = inv.m_8020_(18).m_41783_();
        assertTrue(crafted.m_128461_("RarityLootSource").startsWith("craft"));
        assertEquals(0, crafted.m_128451_("T"));

        g = GameHost.boot();
        g.interactEntity(new ArmorStand(g.level, 0, 64, 0));
        ItemStack taken = new ItemStack(Items.IRON_SWORD);
        // The sword is put into slot 0 after the stand interaction; the next tick tags it.
        g.player.m_150109_().m_6836_(0, taken); // what the stand hands over
        g.tick();
        assertEquals("armor_stand", taken.m_41783_().m_128461_("RarityLootSource"));
    }

    @Test
    void sticksAndRolledItemsAreLeftAlone() {
        GameHost g = GameHost.boot();
        ItemStack stick = new ItemStack(Items.STICK);
        assertTrue(g.pickUp(stick));
        // The stick picked up is left without any tag.
        assertNull(g.player.m_150109_().m_8020_(0).m_41783_());

        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 4, 10);
        assertTrue(g.pickUp(sword));
        // The sword lands in slot 1 because the stick holds slot 0; it keeps its preset legendary
        // rarity and tier 10 instead of being rolled again.
        CompoundTag tag = g.player.m_150109_().m_8020_(1).m_41783_();
        assertEquals("legendary", tag.m_128461_("R"));
        assertEquals(10, tag.m_128451_("T"));
    }

    @Test
    void creativeHotbarScanRuns() {
        GameHost g = GameHost.boot();
        g.player.setGameMode(GameType.CREATIVE);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 1, 3);
        g.player.m_150109_().m_6836_(0, sword);
        // A hundred ticks give the scan time to run.
        g.tick(100);
        assertTrue(sword.m_41783_().m_128471_("WRCreative"));
    }

    @Test
    void itemsListedInTheTypeFilesAreRolled() throws Exception {
        GameHost g = GameHost.boot();
        Path swords = FMLPaths.CONFIGDIR.get().resolve("talvevio/weapon_rarity/swords.json");
        // Deleting the file and calling init makes it copy the default out of the jar again.
        Files.deleteIfExists(swords);
        SimpleRestrictionUtil.init();
        String defaults = Files.readString(swords); // copied out of the jar
        assertTrue(defaults.contains("\"items\"") && defaults.contains("\"tags\""));
        try {
            Files.writeString(swords, "{\"items\": [\"minecraft:stick\"], \"tags\": [\"forge:test_blades\"]}");
            SimpleRestrictionUtil.init();
            // Once listed in the file, a stick is rolled like a sword.
            assertEquals("common", pickUp(g, new ItemStack(Items.STICK)).m_128461_("R"));
            Files.writeString(swords, "{\"items\": [], \"tags\": [\"forge:test_blades\"]}");
            SimpleRestrictionUtil.init(); // the stick taken out of the file again
            // With the stick out of the file, it no longer maps to any type.
            assertNull(SimpleRestrictionUtil.getItemType(new ItemStack(Items.STICK)));
            // Tags are bound after setup: a book given to the listed tag, an emerald to another one.
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "test_blades")).add(Items.f_42517_);
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "test_gems")).add(Items.f_42616_);
            // The data reload binds the tag contents that were added just above.
            g.reloadData();
            assertTrue(g.pickUp(new ItemStack(Items.f_42517_)));
            // The book in slot 1 was rolled to rarity index 0.
            assertEquals(0, UnifiedRarityUtil.getCurrentRarityIndex(g.player.m_150109_().m_8020_(1)));
            assertTrue(g.pickUp(new ItemStack(Items.f_42616_)));
            // The stack in slot 2, whose tag is not listed, gets no tag at all.
            assertNull(g.player.m_150109_().m_8020_(2).m_41783_());
        } finally {
            Files.writeString(swords, defaults);
            // The default file is restored, then both init and the data reload run again.
            SimpleRestrictionUtil.init();
            g.reloadData();
        }
    }

    @Test
    void loginRespawnAndDimensionChangeGrantRootAndCommon() {
        // Three fresh boots, each running one action.
        for (int i = 0; i < 3; i++) {
            GameHost g = GameHost.boot();
            if (i == 0) g.login();
            else if (i == 1) g.respawn();
            else g.changeDimension();
            assertTrue(holds(g, "root") && holds(g, "common"), "action " + i);
            assertFalse(holds(g, "uncommon"));
        }
    }

    @Test
    void completingRareAlsoGrantsUncommon() {
        GameHost g = GameHost.boot();
        // Awarding rare also grants the lower advancements.
        award(g, "rare");
        assertTrue(holds(g, "uncommon") && holds(g, "common") && holds(g, "root"));
        assertFalse(holds(g, "epic"));
        // Index 2 is rare, the highest one held.
        assertEquals(2, UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(g.player));
    }
}
