package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.ContainerTracker;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedLootRarityHandler {

    private static final String NBT_LOOT_SOURCE = "RarityLootSource";
    private static final String NBT_PROCESSED = "RProcessed";
    private static final String NBT_ITEM_UUID = "WR_ItemUUID";
    private static final String NBT_CREATIVE_PROCESSED = "WRCreative";
    private static final String NBT_CHECK_MARKER = "WR_Check";

    // Caching of processed item hashes
    private static final LongOpenHashSet recentItemHashes = new LongOpenHashSet(1000);
    /**
     * Holds the same hashes as recentItemHashes, mapped to the stack last seen with each one. Both
     * are cleared together in cleanupCache.
     */
    private static final Long2ObjectOpenHashMap<ItemStack> hashToStack = new Long2ObjectOpenHashMap<>(1000);
    private static final int MAX_CACHE_SIZE = 1000;
    /**
     * Counts markAsProcessed calls since the last cleanup attempt. It is not the size of the
     * cache.
     */
    private static int cacheCleanupCounter = 0;

    // Track player tick counters for stat scans
    private static final Map<UUID, Integer> playerTickCounters = new HashMap<>();
    /**
     * A player's counter wraps at 100 after a priority scan, so it stays within 0..100 and keeps
     * its place in the 100-tick cycle; the creative check below sees playerTick % 100 == 0 once
     * every 100 ticks.
     */
    private static final int PLAYER_SCAN_INTERVAL = 20; // Every 20 ticks (1 second)
    private static final int CREATIVE_SCAN_INTERVAL = 100; // 100-tick scan for creative

    // Tracking maps for special cases
    private static final Map<UUID, ItemStack[]> inventorySnapshotBeforeInteract = new HashMap<>();
    private static final Map<UUID, Integer> armorStandInteractTicks = new HashMap<>();
    /**
     * Number of ticks after an armor stand or item frame interaction during which the hotbar is
     * compared with the snapshot.
     */
    private static final int ARMOR_STAND_SCAN_DURATION = 6;

    // Craft event tracking - delays scan until ItemCraftedEvent has completed
    private static final Map<UUID, Integer> pendingCraftScans = new HashMap<>();
    /**
     * The craft scan runs once globalTickCounter is at least 2 past the recorded value. The
     * counter is shared by all players, so with several players online that point comes sooner in
     * real time.
     */
    private static final int CRAFT_SCAN_DELAY_TICKS = 2;

    private static final int HOTBAR_SIZE = 9;
    private static final int PRIORITY_SCAN_SIZE = 18;

    /**
     * Incremented once per player per tick, so it counts player-ticks, not server ticks.
     */
    private static int globalTickCounter = 0;

    // Item tags are bound after common setup and again on /reload: the item types are worked out anew.
    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        SimpleRestrictionUtil.invalidateCache();
    }

    /**
     * Fast ItemPickupEvent handler
     */
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Rarity is written into this stack's NBT before the pickup completes, so the copy that
        // lands in the inventory already carries it.
        ItemStack stack = event.getItem().m_32055_();
        if (stack.m_41619_()) return;

        // Check marker first for fast rejection
        if (hasCheckMarker(stack)) return;

        // Ultra-fast weapon rejection check with marking
        if (!isWeaponFast(stack)) return;

        // Hash-based duplicate prevention
        if (isRecentlyProcessed(stack)) return;

        // Apply rarity with appropriate logic
        if (ContainerTracker.isPlayerDropped(stack)) {
            // A stack the tracker reports as dropped by a player is processed with isLoot false,
            // unlike one found in the world.
            applyRarityFast(stack, player, "player_drop_pickup", false);
        } else {
            applyRarityFast(stack, player, "pickup", true);
        }
    }

    /**
     * ItemCraftedEvent handler
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getCrafting();

        // Fast rejection - only proceed if item might be a weapon
        if (mightBeWeapon(stack)) {
            // Register pending scan with delay
            pendingCraftScans.put(player.m_20148_(), globalTickCounter);
        }
    }

    /**
     * Optimized armor stand interaction handler
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Interactions are also posted on the client. Snapshots are only kept on the server.
        if (player.m_9236_().m_5776_()) return;

        if (event.getTarget() instanceof ArmorStand || event.getTarget() instanceof ItemFrame) {
            UUID playerId = player.m_20148_();

            // Take inventory snapshot
            ItemStack[] snapshot = new ItemStack[HOTBAR_SIZE];
            for (int i = 0; i < HOTBAR_SIZE; i++) {
                ItemStack item = player.m_150109_().m_8020_(i);
                // Each slot is copied, so later changes to the live stacks do not alter the
                // snapshot.
                snapshot[i] = item.m_41619_() ? ItemStack.f_41583_ : item.m_41777_();
            }

            inventorySnapshotBeforeInteract.put(playerId, snapshot);
            // Stores 6. The tick handler counts it down and ends the window once a new weapon is
            // found or the count reaches 1.
            armorStandInteractTicks.put(playerId, ARMOR_STAND_SCAN_DURATION);
        }
    }

    /**
     * Ultra-optimized tick handler with slow stat scans
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player per tick, on the server, after the player has been updated.
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID playerId = player.m_20148_();
        // Incremented before the modulo check, so the global cleanup runs when the count reaches a
        // multiple of 1200.
        globalTickCounter++;

        // Update player-specific tick counter
        int playerTick = playerTickCounters.getOrDefault(playerId, 0) + 1;
        playerTickCounters.put(playerId, playerTick);

        // Periodic cache cleanup (every minute)
        if (globalTickCounter % 1200 == 0) {
            cleanupCache();
        }

        // Check for pending craft scan
        Integer craftScanTick = pendingCraftScans.get(playerId);
        if (craftScanTick != null) {
            // Craft just finished, wait delay then scan
            if (globalTickCounter >= craftScanTick + CRAFT_SCAN_DELAY_TICKS) {
                scanFullInventoryForUnprocessed(player, "craft");
                pendingCraftScans.remove(playerId);
            }
        }

        // Handle active armor stand scanning
        Integer armorStandTicks = armorStandInteractTicks.get(playerId);
        if (armorStandTicks != null && armorStandTicks > 0) {
            armorStandInteractTicks.put(playerId, armorStandTicks - 1);
            processArmorStandScan(player, playerId, armorStandTicks);
            // While an interaction window is open, the player's tick counter still rises but the
            // 20-tick scan is skipped. If the window spans a multiple of 20, that scan is missed
            // until the counter wraps.
            return; // Early return to avoid normal scans during armor stand
        }

        // Slot scanning (18 slots) every 20 ticks
        if (playerTick % PLAYER_SCAN_INTERVAL == 0) {
            scanPrioritySlotsOptimized(player, "tick");
            // Wrap the player tick counter at the creative interval (a multiple of 20) after scan
            playerTickCounters.put(playerId, playerTick % CREATIVE_SCAN_INTERVAL);
        }

        // Creative mode (100-tick interval)
        if (player.f_8941_.m_9290_() == GameType.CREATIVE && playerTick % CREATIVE_SCAN_INTERVAL == 0) {
            scanCreativeHotbarOptimized(player);
        }
    }

    /**
     * Process armor stand scanning with early exit
     */
    private static void processArmorStandScan(ServerPlayer player, UUID playerId, int ticksLeft) {
        ItemStack[] snapshot = inventorySnapshotBeforeInteract.get(playerId);
        if (snapshot == null) return;

        // Check for newly added items (first 9 slots)
        boolean foundNewItem = checkForNewItemsFromSnapshot(player, snapshot, "armor_stand");

        // Cleanup if done or found item
        if (foundNewItem || ticksLeft <= 1) {
            inventorySnapshotBeforeInteract.remove(playerId);
            armorStandInteractTicks.remove(playerId);
        }
    }

    /**
     * Ultra-optimized priority slot scanning using marker system
     */
    private static void scanPrioritySlotsOptimized(ServerPlayer player, String source) {
        // Slots 0 to 17 are the hotbar and the first row and a half of main inventory. Armor and
        // offhand are not scanned.
        for (int i = 0; i < PRIORITY_SCAN_SIZE; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;

            // Check marker first
            if (hasCheckMarker(stack)) continue;

            // Quick processed check
            if (isRecentlyProcessed(stack)) continue;

            // Ultra-fast weapon verification with marking
            if (isWeaponFast(stack)) {
                applyRarityFast(stack, player, source + "_slot" + i, false);
            }
        }
    }

    /**
     * Full inventory scan for craft events
     */
    private static void scanFullInventoryForUnprocessed(ServerPlayer player, String source) {
        // Slots 0 to 35 are the main inventory. Stacks that already have both R and WR_Initialized
        // are skipped, while WR_Check markers are ignored so crafted items are looked at again.
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;

            // Check if already processed using existing markers
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_("R") &&
                    tag.m_128441_("WR_Initialized")) {
                continue;
            }

            // Check if it's a weapon we should mark
            if (mightBeWeapon(stack)) {
                if (isWeaponFast(stack)) {
                    applyRarityFast(stack, player, source + "_slot" + i, false);
                }
            }
        }
    }

    /**
     * Optimized creative hotbar scanning
     */
    private static void scanCreativeHotbarOptimized(ServerPlayer player) {
        for (int i = 0; i < HOTBAR_SIZE; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;

            // m_41784_ creates a tag on a stack that had none. Any non-empty hotbar item can
            // therefore gain an empty tag.
            CompoundTag tag = stack.m_41784_();

            // Quick existing rarity check
            if (tag.m_128441_("R") && tag.m_128441_("WR_Initialized")) {
                tag.m_128379_(NBT_CREATIVE_PROCESSED, true);
                continue;
            }

            // Skip if already checked
            if (tag.m_128471_(NBT_CHECK_MARKER)) continue;

            // Fast weapon check for creative
            if (isWeaponFast(stack)) {
                applyRarityFast(stack, player, "creative", false);
                tag.m_128379_(NBT_CREATIVE_PROCESSED, true);
            }
        }
    }

    /**
     * Fast snapshot-based new item detection
     */
    private static boolean checkForNewItemsFromSnapshot(ServerPlayer player, ItemStack[] snapshot, String source) {
        boolean found = false;

        for (int i = 0; i < HOTBAR_SIZE; i++) {
            ItemStack current = player.m_150109_().m_8020_(i);
            ItemStack before = snapshot[i];

            // Quick difference detection
            boolean isNew = before.m_41619_() && !current.m_41619_();
            // An existing stack of the same item that grew in count counts as a change, as does a
            // different item replacing the old one.
            boolean increasedCount = !current.m_41619_() && !before.m_41619_() &&
                    ItemStack.m_41656_(current, before) &&
                    current.m_41613_() > before.m_41613_();
            boolean swapped = !current.m_41619_() && !before.m_41619_() &&
                    !ItemStack.m_41656_(current, before);

            // isWeaponFast sets WR_Check as a side effect before rarity is applied.
            if ((isNew || increasedCount || swapped) && isWeaponFast(current) && !isRecentlyProcessed(current)) {
                // Rarity is applied to the live slot stack, not to a copy.
                applyRarityFast(current, player, isNew ? source : source + "_swap", true);
                found = true;
            }
        }

        return found;
    }

    /**
     * Lightning-fast container opening handler with container position tracking
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        AbstractContainerMenu menu = event.getContainer();

        // Skip player-only containers
        if (isPlayerOnlyContainer(menu)) return;

        // Check if container is player-placed using position tracking
        BlockPos containerPos = getContainerPosFromMenu(menu, player);
        // Blocks that ContainerTracker reports as player-placed are ignored, so items a player
        // stored themselves are not rolled again.
        if (containerPos != null && ContainerTracker.isPlayerPlaced(player.m_9236_(), containerPos)) return;

        // Skip furnace-like containers by class name check
        String className = menu.getClass().getSimpleName().toLowerCase();
        if (className.contains("furnace") || className.contains("smoker") ||
                className.contains("blast") || className.contains("brewing") ||
                className.contains("crafting") || className.contains("smithing")) {
            return;
        }

        // Fast container slot processing
        int containerSlots = menu.f_38839_.size() - 36;
        if (containerSlots <= 0) return;

        for (int i = 0; i < containerSlots; i++) {
            Slot slot = menu.f_38839_.get(i);
            if (isPlayerInventorySlot(slot)) continue;

            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) continue;

            // Check marker first
            if (hasCheckMarker(stack)) continue;

            // Quick hash check + weapon verification
            if (!isRecentlyProcessed(stack) && isWeaponFast(stack)) {
                applyRarityFast(stack, player, "container", true);
            }
        }
    }

    /**
     * Extract BlockPos from container menu (any BaseContainerBlockEntity)
     */
    private static BlockPos getContainerPosFromMenu(AbstractContainerMenu menu, ServerPlayer player) {
        for (Slot slot : menu.f_38839_) {
            // Returns the position of the first non-player slot backed by a block entity. Menus
            // whose container is not a BaseContainerBlockEntity give null, and the placement check
            // is skipped for them.
            if (!isPlayerInventorySlot(slot) && slot.f_40218_ instanceof BaseContainerBlockEntity) {
                BaseContainerBlockEntity blockEntity = (BaseContainerBlockEntity) slot.f_40218_;
                return blockEntity.m_58899_();
            }
        }
        return null;
    }

    /**
     * Optimized mob drop handler
     */
    @SubscribeEvent
    public static void onMobDrop(LivingDropsEvent event) {
        // Runs only when the killer resolves to a server player. Other deaths keep their drops
        // untouched.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        event.getDrops().forEach(drop -> {
            ItemStack stack = drop.m_32055_();
            // Check marker first
            if (hasCheckMarker(stack)) return;
            if (isWeaponFast(stack) && !isRecentlyProcessed(stack)) {
                CompoundTag tag = stack.m_41784_();
                // Sets this flag before applyRarityFast, so it is in the tag when
                // UnifiedRarityUtil.applyRarity reads it.
                tag.m_128379_("LevelingRankMobDrop", true);
                applyRarityFast(stack, player, "mob", true);
            }
        });
    }

    /**
     * Check if item has check marker (prevents re-scanning)
     */
    private static boolean hasCheckMarker(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_CHECK_MARKER);
    }

    /**
     * Ultra-fast weapon rejection
     */
    private static boolean mightBeWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;

        // Quick type lookup
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        // Any stack SimpleRestrictionUtil assigns a type to is treated as a weapon.
        return type != null;
    }

    /**
     * Fast weapon verification with marking
     */
    private static boolean isWeaponFast(ItemStack stack) {
        if (!mightBeWeapon(stack)) {
            return false;
        }

        // Check marker first
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128471_(NBT_CHECK_MARKER)) {
            return true; // Already checked and it's a weapon
        }

        // Mark as checked
        tag.m_128379_(NBT_CHECK_MARKER, true);
        return true;
    }

    /**
     * Fast rarity application
     */
    private static void applyRarityFast(ItemStack stack, ServerPlayer player, String source, boolean isLoot) {
        if (!mightBeWeapon(stack)) return;

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return;

        CompoundTag tag = stack.m_41784_();

        // Check if we need to apply rarity or just ensure UUID exists
        if (!tag.m_128441_("R") || !tag.m_128441_("WR_Initialized")) {
            // Item doesn't have rarity yet - apply it
            // Step 1: Clear all potentially corrupted rarity data
            tag.m_128473_("R");
            tag.m_128473_("T");
            tag.m_128473_("S");
            tag.m_128473_("E5");
            tag.m_128473_("E10");
            tag.m_128473_("E15");
            tag.m_128473_("PreImbuedT5");
            tag.m_128473_("PreImbuedT10");
            tag.m_128473_("WR_Initialized");

            // Step 2: Set processing metadata
            tag.m_128359_(NBT_LOOT_SOURCE, source);
            tag.m_128379_(NBT_PROCESSED, true);
            tag.m_128379_(NBT_CHECK_MARKER, true);

            // Step 3: Ensure UUID exists before rarity application
            if (!tag.m_128403_(NBT_ITEM_UUID)) {
                tag.m_128362_(NBT_ITEM_UUID, UUID.randomUUID());
            }

            // Step 4: Apply rarity through UnifiedRarityUtil
            UnifiedRarityUtil.applyRarity(stack, player, type, isLoot);
        } else {
            // Item already has rarity - update source and ensure UUID exists
            tag.m_128359_(NBT_LOOT_SOURCE, source);
            tag.m_128379_(NBT_PROCESSED, true);

            // Ensure UUID exists
            if (!tag.m_128403_(NBT_ITEM_UUID)) {
                tag.m_128362_(NBT_ITEM_UUID, UUID.randomUUID());
            }
        }

        // The hash is taken after the UUID is set, so an isRecentlyProcessed check made earlier on
        // the same stack, before it had a UUID, gives a different value.
        markAsProcessed(stack);
    }

    /**
     * Fast hash-based processed check
     */
    private static boolean isRecentlyProcessed(ItemStack stack) {
        long hash = getItemHash(stack);
        return recentItemHashes.contains(hash);
    }

    /**
     * Mark item as processed using hash
     */
    private static void markAsProcessed(ItemStack stack) {
        long hash = getItemHash(stack);
        recentItemHashes.add(hash);
        hashToStack.put(hash, stack);

        // Periodic cleanup
        if (++cacheCleanupCounter > MAX_CACHE_SIZE) {
            cacheCleanupCounter = 0;
            cleanupCache();
        }
    }

    /**
     * Ultra-fast hash generation using existing UUID if available
     */
    private static long getItemHash(ItemStack stack) {
        // Start with item type hash
        long hash = stack.m_41720_().hashCode();

        // Use existing UUID if available for better uniqueness
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_(NBT_ITEM_UUID)) {
            UUID uuid = tag.m_128342_(NBT_ITEM_UUID);
            hash = hash * 31L + uuid.getMostSignificantBits();
            hash = hash * 31L + uuid.getLeastSignificantBits();
        }

        return hash;
    }

    /**
     * Fast cache cleanup
     */
    private static void cleanupCache() {
        // Simple strategy: clear all when cache gets large
        if (recentItemHashes.size() > MAX_CACHE_SIZE * 0.8) {
            recentItemHashes.clear();
            hashToStack.clear();
        }
    }

    /**
     * Fast container type checking
     */
    private static boolean isPlayerOnlyContainer(AbstractContainerMenu menu) {
        // A menu with 36 slots or fewer is taken to be the player's own inventory. This also keeps
        // containerSlots in onContainerOpen positive.
        return menu.f_38839_.size() <= 36; // Player inventory only
    }

    private static boolean isPlayerInventorySlot(Slot slot) {
        return slot.f_40218_ instanceof Inventory;
    }

}
