/*
 * Assigns item rarity and quality tier to weapon-like item stacks, stores them in the stack's NBT,
 * and turns them into attribute modifiers when the game asks for an item's attributes. A player's
 * unlocked rarity ceiling comes from loot advancements. Their magic find attribute raises the
 * weight of that ceiling rarity and nudges rolled tiers upward. Rolling writes the rarity key,
 * byte index, tier, tooltip frame, a primary stat list and a loot beam colour together. The nested
 * event handler later reads rarity and tier back and computes damage or spell power bonuses fresh
 * each time. The order of the rarity list is the index used in NBT, in advancement checks and in
 * stat lookups.
 */
package talvevio.weapon_rarity.util;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;
import talvevio.weapon_rarity.config.RarityUnlockConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All members are static; the stack's NBT tag holds the per-item state, and the rarity index cache
 * is the only shared mutable map.
 */
public class UnifiedRarityUtil {

    // --- NBT Keys ---
    public static final String NBT_RARITY = "R";
    /**
     * Byte copy of the rarity's position in RARITIES; readers prefer it over the key in R and use
     * the key only to recompute an index when this is absent.
     */
    public static final String NBT_RARITY_ID = "RI";
    public static final String NBT_TIER = "T";
    public static final String NBT_STATS = "S";
    /**
     * These three keys are not written in this class; applyManualRarity clears them when it
     * rewrites an item.
     */
    public static final String NBT_EMPTY_SLOT_T5 = "E5";
    public static final String NBT_EMPTY_SLOT_T10 = "E10";
    public static final String NBT_EMPTY_SLOT_T15 = "E15";
    /**
     * Holds the rarity colour as a "#RRGGBB" string, written by applyLootBeamsColor.
     */
    public static final String NBT_LOOTBEAMS_COLOR = "lootbeams.color";
    /**
     * Marker set by both rarity writers; the attribute handler ignores stacks without it even if R
     * is present.
     */
    public static final String NBT_WR_INITIALIZED = "WR_Initialized";
    public static final String NBT_WR_TOOLTIP_ENABLED = "WR_TooltipEnabled";
    public static final String NBT_WR_TOOLTIP_FRAME = "WR_TooltipFrame";

    // --- Pre-imbued Chances ---
    public static final double PRE_IMBUED_T5_CHANCE = 0.45;
    /**
     * Each pre-imbued flag is drawn only when the item is loot and its tier reaches 5, 10 or 15
     * respectively.
     */
    public static final double PRE_IMBUED_T10_CHANCE = 0.30;
    public static final double PRE_IMBUED_T15_CHANCE = 0.20;

    // --- Attribute UUIDs ---
    public static final UUID WR_DAMAGE_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    /**
     * Fixed UUIDs keep each bonus modifier's identity the same on every item and on every call,
     * instead of a new random one each time.
     */
    public static final UUID WR_STAT_T5_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567891");
    public static final UUID WR_STAT_T10_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567892");
    public static final UUID WR_STAT_T15_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567893");
    public static final UUID WR_TOOL_DAMAGE_UUID = UUID.fromString("b1c2d3e4-f5a6-7890-bcde-ff2233445566");

    /**
     * Maps rarity key to index; filled lazily by getRarityIndex, including unknown keys, which are
     * stored as 0.
     */
    private static final Map<String, Integer> RARITY_INDEX_CACHE = new ConcurrentHashMap<>();
    /**
     * 100 magic find is one step, and each step adds 0.5% to the top rarity's weight, capped at
     * +100%. The cap is reached at 20000 magic find (200 steps × 0.005 = 1.0).
     */
    private static final double MF_PER_STEP = 100.0;
    private static final double MF_WEIGHT_BONUS_PER_STEP = 0.005;
    private static final double MF_MAX_WEIGHT_BONUS = 1.00;
    /**
     * The three step chances below are scaled by magic find divided by this value; for example,
     * 15000 gives half power, so 12.5%, 7.5% and 4%.
     */
    private static final double MF_TIER_FULL_POWER = 30000.0;
    private static final double MF_TIER_STEP_CHANCE_1 = 0.25;
    private static final double MF_TIER_STEP_CHANCE_2 = 0.15;
    private static final double MF_TIER_STEP_CHANCE_3 = 0.08;

    public enum ItemType {
        SWORD, BOW, SHIELD, ARMOR, STAFF, TOOL, WEAPON;
        public final String key = name().toLowerCase();
    }

    /**
     * Only the main hand triggers bonuses; the event handler skips the off hand, armour and every
     * other slot.
     */
    private static final Set<EquipmentSlot> RELEVANT_SLOTS = EnumSet.of(
            EquipmentSlot.MAINHAND
    );

    /**
     * Decoded form of one NBT stat entry, read back by getStats; the fields match the "a", "v",
     * "f", "p", "e" and "op" keys written by statNBT.
     */
    public static class StatEntry {
        public final ResourceLocation attrId;
        public final double value;
        public final boolean fixed;
        public final boolean isPercentage;
        public final boolean isEmptySlot;
        public final AttributeModifier.Operation operation;

        public StatEntry(ResourceLocation attrId, double value, boolean fixed, boolean isPercentage,
                         boolean isEmptySlot, AttributeModifier.Operation operation) {
            this.attrId = attrId;
            this.value = value;
            this.fixed = fixed;
            this.isPercentage = isPercentage;
            this.isEmptySlot = isEmptySlot;
            this.operation = operation;
        }
    }

    public static class RarityConfig {
        public final String key;
        public final int color;

        public RarityConfig(String key, int color) {
            this.key = key;
            this.color = color;
        }
    }

    /**
     * Position in this list is the rarity index, from 0 for common to 8 for ascendant. Colours are
     * 24-bit RGB values used for loot beams.
     */
    public static final List<RarityConfig> RARITIES = List.of(
            new RarityConfig("common", 0xB0B0B0),
            new RarityConfig("uncommon", 0x4EFF4E),
            new RarityConfig("rare", 0x3C7BFF),
            new RarityConfig("epic", 0xD24EFF),
            new RarityConfig("legendary", 0xFFD700),
            new RarityConfig("mythic", 0xFF5A5A),
            new RarityConfig("divine", 0x55FFFF),
            new RarityConfig("unique", 0xFF55FF),
            new RarityConfig("ascendant", 0xFF7A1A)
    );

    /**
     * Rarities unlock in order: index 1 needs advancement 1, index 2 needs advancement 2, and so
     * on. The loop stops at the first missing one, so a gap locks everything above it. Anything
     * other than a server-side player stays at 0.
     */
    public static int getPlayerMaxUnlockedRarityIndex(Player player) {
        if (player == null) return 0;
        int maxIndex = 0;
        for (int i = 1; i < RARITIES.size(); i++) {
            if (player instanceof ServerPlayer serverPlayer &&
                    RSAdvancementManager.hasLootAdvancement(serverPlayer, i)) {
                maxIndex = i;
            } else {
                break;
            }
        }
        // The clamp keeps the result a valid list index.
        return Mth.m_14045_(maxIndex, 0, RARITIES.size() - 1);
    }

    /**
     * Reads the final value of the magic_find attribute from the attributecore namespace. It
     * returns 0 when that attribute isn't registered or the player has no instance of it. Negative
     * values pass through here, and the callers in this class floor them at 0.
     */
    public static double getPlayerMagicFind(Player player) {
        if (player == null) return 0.0;
        var magicFindAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "magic_find"));
        if (magicFindAttr == null) return 0.0;
        var attrInstance = player.m_21051_(magicFindAttr);
        return attrInstance == null ? 0.0 : attrInstance.m_22135_();
    }

    public static int getMaxUnlockedRarityIndex(Player player) {
        return getPlayerMaxUnlockedRarityIndex(player);
    }

    /**
     * A null player is limited to common and rolls with a fresh random source instead of the
     * player's own.
     */
    public static RarityConfig rollRarity(Player player) {
        int maxIndex = getPlayerMaxUnlockedRarityIndex(player);
        return rollRarityUpTo(maxIndex, player, player != null ? player.m_217043_() : RandomSource.m_216327_());
    }

    public static RarityConfig rollRarityForPlayer(Player player) {
        return rollRarity(player);
    }

    public static RarityConfig rollRarityUpTo(int maxIndex, RandomSource rand) {
        return rollRarityUpTo(maxIndex, null, rand);
    }

    /**
     * Makes a weighted pick over indices 0 to the clamped maximum, stopping early if the config
     * weight array is shorter. Non-positive weights are skipped in both passes, so those rarities
     * are never chosen. Example: weights 60, 25 and 10 with maximum 2 and 2000 magic find raise
     * the top weight to 10 × 1.1 = 11, for a total of 96. A draw of 0.7 gives 67.2, which passes
     * 60 and lands under 85, so the result is uncommon.
     */
    public static RarityConfig rollRarityUpTo(int maxIndex, Player player, RandomSource rand) {
        int clampedMax = Mth.m_14045_(maxIndex, 0, RARITIES.size() - 1);
        double[] weights = RarityUnlockConfig.getRarityWeightsArray();
        double totalWeight = 0.0;

        // This first pass only sums the weights; the second pass must compute the same effective
        // weights in the same order so the roll maps onto the same bands.
        for (int i = 0; i <= clampedMax && i < weights.length; i++) {
            double effectiveWeight = getEffectiveRarityWeight(player, weights[i], i, clampedMax);
            if (effectiveWeight > 0) totalWeight += effectiveWeight;
        }

        // If every weight is zero or missing, the roll falls back to common.
        if (totalWeight <= 0) return RARITIES.get(0);

        // The roll lies in [0, total), so comparing with <= against the running sum selects the
        // band that contains it.
        double roll = rand.m_188500_() * totalWeight;
        double accumulated = 0;

        for (int i = 0; i <= clampedMax && i < weights.length; i++) {
            double effectiveWeight = getEffectiveRarityWeight(player, weights[i], i, clampedMax);
            if (effectiveWeight <= 0) continue;

            accumulated += effectiveWeight;
            if (roll <= accumulated) return RARITIES.get(i);
        }
        // Reached only if rounding leaves the roll above the final sum.
        return RARITIES.get(0);
    }

    /**
     * Converts magic find into a fractional weight bonus: 2000 magic find is 20 steps, and 20 ×
     * 0.005 = 0.1, a 10% increase. Negative magic find counts as 0.
     */
    private static double getCurrentRarityWeightBonus(Player player) {
        if (player == null) return 0.0;
        double mf = Math.max(0.0, getPlayerMagicFind(player));
        double steps = mf / MF_PER_STEP;
        return Mth.m_14008_(steps * MF_WEIGHT_BONUS_PER_STEP, 0.0, MF_MAX_WEIGHT_BONUS);
    }

    // Magic find only boosts the weight of the highest unlocked rarity
    private static double getEffectiveRarityWeight(Player player, double baseWeight, int rarityIndex, int maxUnlockedIndex) {
        // Checked before the player test so a disabled rarity stays disabled even when it is the
        // top unlocked one.
        if (baseWeight <= 0.0) return 0.0;
        if (player == null || rarityIndex != maxUnlockedIndex) return baseWeight;
        double multiplier = 1.0 + getCurrentRarityWeightBonus(player);
        // The floor at 0.0001 keeps a boosted positive weight from rounding to zero.
        return Math.max(0.0001, baseWeight * multiplier);
    }

    /**
     * Rolls without a player, so no magic find boost applies, then converts the chosen key back
     * into an index.
     */
    public static int rollRarityIndexUpTo(int maxIndex, RandomSource rand) {
        return getRarityIndexSafe(rollRarityUpTo(maxIndex, rand).key);
    }

    /**
     * Returns -1 for empty stacks and for stacks without R or RI, which callers read as "no
     * rarity". The byte in RI wins over the string key when both are present.
     */
    public static int getCurrentRarityIndex(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return -1;
        var tag = stack.m_41783_();
        if (tag == null) return -1;
        if (tag.m_128441_(NBT_RARITY_ID)) return tag.m_128445_(NBT_RARITY_ID);
        if (!tag.m_128441_(NBT_RARITY)) return -1;
        return getRarityIndexSafe(tag.m_128461_(NBT_RARITY));
    }

    public static boolean isAtPlayerMaxUnlockedRarity(ItemStack stack, Player player) {
        int current = getCurrentRarityIndex(stack);
        return current >= 0 && current == getPlayerMaxUnlockedRarityIndex(player);
    }

    /**
     * A rarity is usable when it falls within the player's contiguous unlocked range; a null
     * player or a negative index is never usable.
     */
    public static boolean canUseRarity(Player player, int rarityIdx) {
        return player != null && rarityIdx >= 0 && rarityIdx <= getPlayerMaxUnlockedRarityIndex(player);
    }

    /**
     * True only for a real rarity above the player's unlock ceiling, judged by advancements alone.
     */
    public static boolean lacksMagicFind(Player player, int rarityIdx) {
        return player != null && rarityIdx >= 0 && rarityIdx > getPlayerMaxUnlockedRarityIndex(player);
    }

    public static boolean lacksEndProgress(Player player, int rarityIdx) {
        return false;
    }

    /**
     * Empty stacks, a null player and items without rarity data are all allowed.
     */
    public static boolean canUseItem(Player player, ItemStack stack) {
        if (player == null || stack.m_41619_()) return true;
        int rarityIdx = getCurrentRarityIndex(stack);
        return rarityIdx < 0 || canUseRarity(player, rarityIdx);
    }

    /**
     * Normalises a rarity key into a frame key, so " Epic " becomes "wr_epic"; null or blank input
     * gives "".
     */
    public static String toTooltipFrameKey(String rarityKey) {
        if (rarityKey == null || rarityKey.isBlank()) return "";
        return "wr_" + rarityKey.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean hasTooltipFrame(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return false;
        var tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_WR_TOOLTIP_ENABLED);
    }

    /**
     * Returns "" when the stack has no tag or no frame entry.
     */
    public static String getTooltipFrameKey(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return "";
        var tag = stack.m_41783_();
        return tag == null ? "" : tag.m_128461_(NBT_WR_TOOLTIP_FRAME);
    }

    /**
     * A null or blank key removes both frame entries instead of storing an empty frame. Any other
     * key enables the frame and stores the trimmed lower-case key. The tag is created if the stack
     * had none.
     */
    public static void setTooltipFrame(ItemStack stack, String frameKey) {
        if (stack.m_41619_()) return;

        CompoundTag tag = stack.m_41784_();
        if (frameKey == null || frameKey.isBlank()) {
            tag.m_128473_(NBT_WR_TOOLTIP_ENABLED);
            tag.m_128473_(NBT_WR_TOOLTIP_FRAME);
        } else {
            tag.m_128379_(NBT_WR_TOOLTIP_ENABLED, true);
            tag.m_128359_(NBT_WR_TOOLTIP_FRAME, frameKey.trim().toLowerCase(Locale.ROOT));
        }

        stack.m_41751_(tag);
    }

    /**
     * Unlike setTooltipFrame with a blank key, this leaves stacks without a tag untouched rather
     * than creating one.
     */
    public static void clearTooltipFrame(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;

        tag.m_128473_(NBT_WR_TOOLTIP_ENABLED);
        tag.m_128473_(NBT_WR_TOOLTIP_FRAME);
        stack.m_41751_(tag);
    }

    /**
     * Base tier odds are 5% for tier 0, 50% for tier 1, 25% for tiers 2–4, 15% for tiers 5–7, 4%
     * for tiers 8–10 and 1% for tiers 11–15. The spread inside each band is uniform, and every
     * band above tier 1 takes a second random draw.
     */
    private static int rollTier(RandomSource rand) {
        double r = rand.m_188500_();
        if (r < 0.05) return 0;
        if (r < 0.55) return 1;
        if (r < 0.80) return 2 + rand.m_188503_(3);
        if (r < 0.95) return 5 + rand.m_188503_(3);
        if (r < 0.99) return 8 + rand.m_188503_(3);
        return 11 + rand.m_188503_(5);
    }

    // Lower rarities relative to the player's unlock level allow higher tiers
    private static int getLootTierCapForPlayer(Player player, int rarityIdx) {
        int maxUnlocked = getPlayerMaxUnlockedRarityIndex(player);
        // A negative index, or an index above the ceiling, gets the minimum cap of 5;
        // applyRarityWithMaxIndex can produce the latter when given a higher maximum.
        if (rarityIdx < 0 || rarityIdx > maxUnlocked) return 5;
        int distance = maxUnlocked - rarityIdx;
        // Each rarity step below the ceiling adds 3 to the cap: ceiling 4 and rarity 1 give 5 + 3
        // × 3 = 14, limited by StatRegistry.MAX_TIER.
        return Mth.m_14045_(5 + (distance * 3), 5, StatRegistry.MAX_TIER);
    }

    /**
     * Scales magic find to the range 0–1 against 30000, so 30000 or more is full power.
     */
    private static double getTierBoostPower(Player player) {
        if (player == null) return 0.0;
        double mf = Math.max(0.0, getPlayerMagicFind(player));
        return Mth.m_14008_(mf / MF_TIER_FULL_POWER, 0.0, 1.0);
    }

    /**
     * Tries up to three upgrades, each only while the tier is below the cap, with chances of 25%,
     * 15% and 8% scaled by boost power. The final clamp also pulls a base tier above the cap down
     * to it, so a base roll of 12 under a cap of 5 becomes 5.
     */
    private static int applyMagicFindTierBoost(Player player, int rarityIdx, int baseTier, int tierCap, RandomSource rand) {
        if (player == null || tierCap <= 0) return Mth.m_14045_(baseTier, 0, Math.max(0, tierCap));

        double mfPower = getTierBoostPower(player);
        if (mfPower <= 0.0) return Mth.m_14045_(baseTier, 0, tierCap);

        int boostedTier = baseTier;
        // Each later draw happens only while the tier is still under the cap, so the number of
        // random values consumed varies.
        if (boostedTier < tierCap && rand.m_188500_() < (MF_TIER_STEP_CHANCE_1 * mfPower)) boostedTier++;
        if (boostedTier < tierCap && rand.m_188500_() < (MF_TIER_STEP_CHANCE_2 * mfPower)) boostedTier++;
        if (boostedTier < tierCap && rand.m_188500_() < (MF_TIER_STEP_CHANCE_3 * mfPower)) boostedTier++;

        return Mth.m_14045_(boostedTier, 0, tierCap);
    }

    /**
     * Rolls the base tier, then caps and boosts it for this player and rarity.
     */
    private static int rollLootTierForPlayer(Player player, int rarityIdx, RandomSource rand) {
        int cap = getLootTierCapForPlayer(player, rarityIdx);
        if (cap <= 0) return 0;
        return applyMagicFindTierBoost(player, rarityIdx, rollTier(rand), cap, rand);
    }

    /**
     * Does nothing if the stack already has a rarity key, so repeated calls never reroll an item;
     * otherwise it rolls up to the player's own unlock ceiling.
     */
    public static void applyRarity(ItemStack stack, Player player, ItemType type, boolean isLoot) {
        if (stack.m_41619_() || player == null || type == null) return;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(NBT_RARITY)) return;

        applyRarityWithMaxIndex(stack, player, type, isLoot, getPlayerMaxUnlockedRarityIndex(player));
    }

    public static void applyLootBeamsColor(ItemStack stack, RarityConfig rarity) {
        if (stack.m_41619_() || rarity == null) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(NBT_LOOTBEAMS_COLOR, String.format("#%06X", (rarity.color & 0xFFFFFF)));
        stack.m_41751_(tag);
    }

    /**
     * Lets callers pass any ceiling, and repeats the existing-rarity check because it is public.
     * Random values come from the level's random source rather than the player's.
     */
    public static void applyRarityWithMaxIndex(ItemStack stack, Player player, ItemType type, boolean isLoot, int maxRarityIndex) {
        if (stack.m_41619_() || player == null || type == null) return;

        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(NBT_RARITY)) return;

        int clampedMax = Mth.m_14045_(maxRarityIndex, 0, RARITIES.size() - 1);
        RandomSource rand = player.m_9236_().m_213780_();

        RarityConfig rarity = rollRarityUpTo(clampedMax, player, rand);
        int rarityIdx = getRarityIndexSafe(rarity.key);
        // Only loot gets a rolled tier; everything else starts at tier 0.
        int tier = isLoot ? rollLootTierForPlayer(player, rarityIdx, rand) : 0;

        tag.m_128359_(NBT_RARITY, rarity.key);
        // The index is stored as a byte; with nine rarities the largest value is 8.
        tag.m_128344_(NBT_RARITY_ID, (byte) rarityIdx);
        tag.m_128405_(NBT_TIER, tier);
        tag.m_128379_(NBT_WR_INITIALIZED, true);
        tag.m_128379_(NBT_WR_TOOLTIP_ENABLED, true);
        tag.m_128359_(NBT_WR_TOOLTIP_FRAME, toTooltipFrameKey(rarity.key));

        // Short-circuiting means a random value is drawn only when the item is loot and its tier
        // meets the threshold.
        boolean preImbuedT5 = isLoot && tier >= 5 && rand.m_188500_() < PRE_IMBUED_T5_CHANCE;
        boolean preImbuedT10 = isLoot && tier >= 10 && rand.m_188500_() < PRE_IMBUED_T10_CHANCE;
        boolean preImbuedT15 = isLoot && tier >= 15 && rand.m_188500_() < PRE_IMBUED_T15_CHANCE;

        // Stats are written into the same tag before it is set back on the stack; the loot beam
        // colour is then added to that tag.
        generateStats(tag, rarity, tier, type, rand, preImbuedT5, preImbuedT10, preImbuedT15);
        stack.m_41751_(tag);
        applyLootBeamsColor(stack, rarity);
    }

    /**
     * Does a linear search on the first use of a key, then caches the result. An unrecognised key
     * resolves to 0 (common), and that answer is cached too.
     */
    private static int getRarityIndex(String key) {
        return RARITY_INDEX_CACHE.computeIfAbsent(key, k -> {
            for (int i = 0; i < RARITIES.size(); i++) {
                if (RARITIES.get(i).key.equals(k)) return i;
            }
            return 0;
        });
    }

    public static int getRarityIndexSafe(String key) {
        return (key == null || key.isBlank()) ? 0 : getRarityIndex(key);
    }

    /**
     * Rebuilds the stat list from scratch and always stores it, even when empty, replacing any
     * earlier list. Only the primary stat for the item type is written, and only when its
     * attribute is registered with Forge.
     */
    private static void generateStats(CompoundTag tag, RarityConfig rarity, int tier, ItemType type, RandomSource rand,
                                      boolean preImbuedT5, boolean preImbuedT10, boolean preImbuedT15) {
        ListTag statsList = new ListTag();
        int rarityIdx = getRarityIndexSafe(rarity.key);

        StatRegistry.StatDefinition primary = StatRegistry.getPrimary(type);
        String primaryKey = StatRegistry.getPrimaryKey(type);
        // sword_damage is left out of the stored list because the attribute event handler adds
        // sword damage live from rarity and tier.
        if (primary != null && primaryKey != null && isRegisteredAttribute(primary.attributeId())
                && !primaryKey.equals("sword_damage")) {
            double value = StatRegistry.getValue(primaryKey, rarityIdx, tier);
            statsList.add(statNBT(primary.attributeId(), value, true, primary.isPercentage(), false, primary.operation()));
        }

        tag.m_128365_(NBT_STATS, statsList);
    }

    /**
     * Missing or unrecognised operation names fall back to ADDITION rather than failing the whole
     * read.
     */
    private static AttributeModifier.Operation readOperation(CompoundTag tag) {
        if (tag.m_128441_("op")) {
            try {
                return AttributeModifier.Operation.valueOf(tag.m_128461_("op"));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return AttributeModifier.Operation.ADDITION;
    }

    /**
     * Encodes one stat under short keys; getStats reads back these same keys, so renaming any of
     * them breaks reading stored items.
     */
    private static CompoundTag statNBT(ResourceLocation id, double val, boolean fixed, boolean isPercentage,
                                       boolean isEmptySlot, AttributeModifier.Operation operation) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", id.toString());
        nbt.m_128347_("v", val);
        nbt.m_128379_("f", fixed);
        nbt.m_128379_("p", isPercentage);
        nbt.m_128379_("e", isEmptySlot);
        nbt.m_128359_("op", operation.name());
        return nbt;
    }

    /**
     * Marks an empty slot with a placeholder attribute id and stores the slot's tier as the value.
     */
    private static CompoundTag emptySlotNBT(int tier) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", "weaponrarity:empty_slot");
        nbt.m_128347_("v", tier);
        nbt.m_128379_("f", false);
        nbt.m_128379_("p", false);
        nbt.m_128379_("e", true);
        nbt.m_128359_("op", AttributeModifier.Operation.ADDITION.name());
        return nbt;
    }

    /**
     * Returns an immutable empty list when there is no tag or no stats list; otherwise entries are
     * decoded in stored order. Type 10 asks for compound entries only.
     */
    public static List<StatEntry> getStats(ItemStack stack) {
        var tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_STATS)) return Collections.emptyList();

        ListTag list = tag.m_128437_(NBT_STATS, 10);
        List<StatEntry> stats = new ArrayList<>(list.size());

        for (int i = 0; i < list.size(); i++) {
            CompoundTag statTag = list.m_128728_(i);
            stats.add(new StatEntry(
                    new ResourceLocation(statTag.m_128461_("a")),
                    statTag.m_128459_("v"),
                    statTag.m_128471_("f"),
                    statTag.m_128471_("p"),
                    statTag.m_128471_("e"),
                    readOperation(statTag)
            ));
        }

        return stats;
    }

    public static StatResult rollRandomStat(RandomSource random, int rarityIdx, int tier, List<String> excludeKeys, ItemType itemType) {
        return rollRandomStat(random, rarityIdx, tier, excludeKeys, itemType, null);
    }

    /**
     * Builds a pool of secondary stat keys for the item type and slot, dropping excluded keys and
     * keys whose attribute isn't registered, then picks one uniformly. Returns null when either
     * required argument is null or the pool is empty, so callers must handle a missing result.
     */
    public static StatResult rollRandomStat(RandomSource random, int rarityIdx, int tier, List<String> excludeKeys, ItemType itemType, EquipmentSlot equipmentSlot) {
        if (random == null || itemType == null) return null;

        List<String> excluded = excludeKeys != null ? excludeKeys : Collections.emptyList();
        List<String> validPool = new ArrayList<>();

        for (String key : StatRegistry.getSecondaryKeys(itemType, equipmentSlot)) {
            if (excluded.contains(key)) continue;
            StatRegistry.StatDefinition definition = StatRegistry.getSecondary(key, itemType, equipmentSlot);
            if (definition == null || !isRegisteredAttribute(definition.attributeId())) continue;
            validPool.add(key);
        }

        if (validPool.isEmpty()) return null;

        String selectedKey = validPool.get(random.m_188503_(validPool.size()));
        StatRegistry.StatDefinition definition = StatRegistry.getSecondary(selectedKey, itemType, equipmentSlot);
        // The definition is looked up again for the chosen key, and the same checks guard the
        // result.
        if (definition == null || !isRegisteredAttribute(definition.attributeId())) return null;

        double value = StatRegistry.getValue(selectedKey, rarityIdx, tier, itemType, equipmentSlot);
        return new StatResult(definition.attributeId(), value, selectedKey, definition.isPercentage(), definition.operation());
    }

    private static boolean isRegisteredAttribute(ResourceLocation attrId) {
        return attrId != null && ForgeRegistries.ATTRIBUTES.containsKey(attrId);
    }

    public record StatResult(ResourceLocation attribute, double value, String key, boolean isPercentage,
                             AttributeModifier.Operation operation) {
    }

    /**
     * The annotation registers this class on the Forge event bus, so its handler runs whenever an
     * item stack's attribute modifiers are gathered.
     */
    @Mod.EventBusSubscriber
    public static class AttributeEventHandler {
        /**
         * Identity set of items found to be swords, axes or bows. Only positive results are
         * cached, so other items are checked with instanceof each time.
         */
        private static final Set<Item> POTENTIAL_WEAPON_ITEMS =
                Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

        @SubscribeEvent(priority = EventPriority.NORMAL)
        public static void onItemAttributes(ItemAttributeModifierEvent event) {
            // Bonuses apply only to the main hand.
            if (!RELEVANT_SLOTS.contains(event.getSlotType())) return;

            ItemStack stack = event.getItemStack();
            if (stack.m_41619_()) return;

            CompoundTag tag = stack.m_41783_();
            // Stacks without the initialised marker receive no bonus from this handler.
            if (tag == null || !tag.m_128471_(NBT_WR_INITIALIZED)) {
                if (!isPotentialWeapon(stack.m_41720_())) return;
                return;
            }
            if (!tag.m_128441_(NBT_RARITY)) return;

            ItemType type = SimpleRestrictionUtil.getItemType(stack);
            if (type == null) return;

            String rarityKey = tag.m_128461_(NBT_RARITY);
            int tier = tag.m_128451_(NBT_TIER);
            // Prefers the stored byte index and falls back to the key for stacks that only carry
            // R.
            int rarityIdx = tag.m_128441_(NBT_RARITY_ID)
                    ? tag.m_128445_(NBT_RARITY_ID)
                    : getRarityIndexSafe(rarityKey);

            // Bonuses are worked out from rarity and tier on every call rather than read from the
            // stored stats list, so changes to StatRegistry values affect existing items.
            if (type == ItemType.SWORD) {
                applyDynamicSwordDamage(event, rarityIdx, tier);
            } else if (type == ItemType.TOOL) {
                applyToolFlatDamage(event, rarityIdx, tier);
            } else if (type == ItemType.STAFF) {
                applyStaffSpellPower(event, rarityIdx, tier);
            }
        }

        private static boolean isPotentialWeapon(Item item) {
            if (POTENTIAL_WEAPON_ITEMS.contains(item)) return true;
            boolean isPotential = item instanceof SwordItem ||
                    item instanceof AxeItem ||
                    item instanceof BowItem;
            if (isPotential) POTENTIAL_WEAPON_ITEMS.add(item);
            return isPotential;
        }

        /**
         * MULTIPLY_BASE adds value × base attack damage, so 0.2 on a base of 7 adds 1.4. Zero or
         * negative values add no modifier.
         */
        private static void applyDynamicSwordDamage(ItemAttributeModifierEvent event, int rarityIdx, int tier) {
            double bonusPercent = StatRegistry.getValue("sword_damage", rarityIdx, tier);
            if (bonusPercent <= 0D) return;

            event.addModifier(
                    Attributes.f_22281_,
                    new AttributeModifier(
                            WR_DAMAGE_UUID,
                            "WeaponRarity Damage Bonus",
                            bonusPercent,
                            AttributeModifier.Operation.MULTIPLY_BASE
                    )
            );
        }

        /**
         * ADDITION puts the flat amount straight onto attack damage, so 2.0 raises a base of 5 to
         * 7. Zero or negative values add no modifier.
         */
        private static void applyToolFlatDamage(ItemAttributeModifierEvent event, int rarityIdx, int tier) {
            double bonusFlat = StatRegistry.getValue("tool_flat_damage", rarityIdx, tier);
            if (bonusFlat <= 0D) return;

            event.addModifier(
                    Attributes.f_22281_,
                    new AttributeModifier(
                            WR_TOOL_DAMAGE_UUID,
                            "WeaponRarity Tool Flat Damage",
                            bonusFlat,
                            AttributeModifier.Operation.ADDITION
                    )
            );
        }
    }

    // ──────────────────────────────────────────────
    // Staff Spell Power
    // ──────────────────────────────────────────────

    public static final UUID WR_STAFF_SPELL_POWER_UUID =
            UUID.fromString("c1d2e3f4-f5a6-7890-bcde-112233445566");

    /**
     * Looks up spell power from the irons_spellbooks attribute each time and skips the bonus if
     * that attribute isn't registered. MULTIPLY_BASE makes 0.15 a +15% share of base spell power.
     * The nested handler calls this for staff items.
     */
    private static void applyStaffSpellPower(ItemAttributeModifierEvent event, int rarityIdx, int tier) {
        double bonus = StatRegistry.getValue("staff_spell_power", rarityIdx, tier);
        if (bonus <= 0D) return;

        var spellPowerAttr = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("irons_spellbooks", "spell_power"));
        if (spellPowerAttr == null) return;

        event.addModifier(
                spellPowerAttr,
                new AttributeModifier(
                        WR_STAFF_SPELL_POWER_UUID,
                        "WeaponRarity Spell Power",
                        bonus,
                        AttributeModifier.Operation.MULTIPLY_BASE
                )
        );
    }

    /**
     * Sets an exact rarity and tier, clamping both into range, and overwrites any existing rarity
     * instead of skipping it as applyRarity does. The tier is not rolled, and no pre-imbued flags
     * are set.
     */
    public static void applyManualRarity(ItemStack stack, ItemType type, int rarityIdx, int tier) {
        if (stack.m_41619_() || type == null) return;

        rarityIdx = Mth.m_14045_(rarityIdx, 0, RARITIES.size() - 1);
        tier = Mth.m_14045_(tier, 0, StatRegistry.MAX_TIER);

        CompoundTag tag = stack.m_41784_();
        RarityConfig rarity = RARITIES.get(rarityIdx);

        tag.m_128359_(NBT_RARITY, rarity.key);
        tag.m_128344_(NBT_RARITY_ID, (byte) rarityIdx);
        tag.m_128405_(NBT_TIER, tier);
        tag.m_128379_(NBT_WR_INITIALIZED, true);
        tag.m_128379_(NBT_WR_TOOLTIP_ENABLED, true);
        tag.m_128359_(NBT_WR_TOOLTIP_FRAME, toTooltipFrameKey(rarity.key));

        // Old stats, empty slots and pre-imbued markers are removed so nothing from a previous
        // roll survives alongside the new rarity.
        tag.m_128473_(NBT_STATS);
        tag.m_128473_(NBT_EMPTY_SLOT_T5);
        tag.m_128473_(NBT_EMPTY_SLOT_T10);
        tag.m_128473_(NBT_EMPTY_SLOT_T15);
        tag.m_128473_("PreImbuedT5");
        tag.m_128473_("PreImbuedT10");
        tag.m_128473_("PreImbuedT15");

        // generateStats draws nothing from this random source, so the stats depend only on rarity
        // and tier.
        generateStats(tag, rarity, tier, type, RandomSource.m_216327_(), false, false, false);
        stack.m_41751_(tag);
        applyLootBeamsColor(stack, rarity);
    }
}
