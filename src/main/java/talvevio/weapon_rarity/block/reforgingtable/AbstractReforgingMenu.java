/*
 * Works as the menu for a table that tries to raise an item's rarity by one step. A weapon placed
 * in slot 0 is read for its current rarity key, and the next key is checked against the table's
 * maximum. On the server, a button click spends the cost item and one fragment, then rolls a
 * weighted chance. On success an upgraded copy goes to slot 1. Cooldown and last-attempt state
 * live in a two-value ContainerData shared with the block entity when there is one. Each change in
 * the two table slots sends the target rarity and chance to the viewing player, and the client
 * keeps them in the synced fields.
 */
package talvevio.weapon_rarity.block.reforgingtable;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;
import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;
import talvevio.weapon_rarity.network.packet.SyncReforgingDataS2CPacket;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractReforgingMenu extends AbstractContainerMenu {
    public static final int GUI_WIDTH = 256;
    public static final int GUI_HEIGHT = 256;

    public static final int GUI_LEFT_PAD = 30;
    public static final int GUI_TOP_PAD = 10;

    /**
     * Half of USABLE_WIDTH gives getCenterX: 30 + 216 / 2 = 138.
     */
    public static final int USABLE_WIDTH = 216;
    public static final int USABLE_HEIGHT = 236;

    private static final int PLAYER_INV_X_OFFSET = 48;
    private static final int PLAYER_INV_Y_OFFSET = 123;

    public static final int WEAPON_SLOT_X = 151;
    public static final int WEAPON_SLOT_Y = 17;
    public static final int RESULT_SLOT_X = 151;
    public static final int RESULT_SLOT_Y = 46;

    /**
     * The cost item count must be present in full before anything is consumed; see onRitualServer.
     */
    public static final int COST_COPPER_AMOUNT = 12;
    public static final Item COST_COPPER_ITEM = Items.f_151052_;

    /**
     * These three values are stored at index 1 of data and mirrored into the block entity through
     * setLastAttemptState and clearLastAttemptState.
     */
    public static final int ATTEMPT_NONE = 0;
    public static final int ATTEMPT_FAIL = 1;
    public static final int ATTEMPT_SUCCESS = 2;

    /**
     * m_6366_ writes this value into index 0 of data only after an attempt that was actually
     * processed, whether it succeeded or failed.
     */
    public static final int COOLDOWN_TICKS = 40;

    /**
     * This is only used by syncMenuDataToViewer, which sends nothing unless this is a
     * ServerPlayer.
     */
    @Nullable
    private final Player viewer;

    @Nullable
    protected final RarityReforgingBlockEntity blockEntity;

    private final Container container;
    // index 0: remaining cooldown ticks, index 1: last attempt state
    protected final ContainerData data;

    /**
     * This is the highest rarity key this table can produce; canTableReach compares target indices
     * against it.
     */
    private final String maxTargetRarityKey;
    private final Item requiredFragment;

    /**
     * These three fields hold what the server last sent in SyncReforgingDataS2CPacket; they stay
     * at these defaults until applySyncedDataFromServer runs.
     */
    private boolean syncedDataReady = false;
    private String syncedStoneTargetRarityKey = "";
    private double syncedStoneChancePercent = 0.0D;

    protected AbstractReforgingMenu(
            MenuType<?> type,
            int id,
            Inventory playerInv,
            @Nullable RarityReforgingBlockEntity blockEntity,
            @Nullable ContainerData externalData,
            String maxTargetRarityKey,
            Item requiredFragment
    ) {
        super(type, id);

        this.viewer = playerInv.f_35978_;
        this.blockEntity = blockEntity;
        this.maxTargetRarityKey = maxTargetRarityKey;
        this.requiredFragment = requiredFragment;

        // The two table slots belong only to this menu, not to the block entity, so their contents
        // have to be handed back in m_6877_ when the menu goes away.
        this.container = new SimpleContainer(2) {
            // Every content change in the two table slots is broadcast at once and resends the
            // preview target and chance. This keeps the client view in line with what is in the
            // slots. The cooldown is counted only by the block entity's ticker.
            @Override
            public void m_6596_() {
                super.m_6596_();
                AbstractReforgingMenu.this.m_38946_();
                AbstractReforgingMenu.this.syncMenuDataToViewer();
            }
        };

        // Data comes first from the block entity, so its cooldown and last result are shared with
        // it. Without a block entity, externalData is used, and if that is null too a private
        // two-value store is created.
        if (blockEntity != null) {
            this.data = blockEntity.getData();
        } else if (externalData != null) {
            this.data = externalData;
        } else {
            this.data = new SimpleContainerData(2);
        }

        // Registers both data values with the menu so they are tracked alongside the slots.
        this.m_38884_(this.data);

        // The order in which slots are added fixes their menu indices. 0 is the weapon and 1 the
        // result, 2 to 6 are armor and offhand, 7 to 33 the main inventory and 34 to 42 the
        // hotbar. m_7648_ depends on these ranges.
        this.m_38897_(new WeaponInputSlot(container, 0, WEAPON_SLOT_X, WEAPON_SLOT_Y));
        this.m_38897_(new ResultSlot(container, 1, RESULT_SLOT_X, RESULT_SLOT_Y));

        int armorX = 8;
        int armorY = 109;
        // Player inventory indices 39 down to 36 run from head to feet, each 18 pixels lower, and
        // 40 is the offhand.
        this.m_38897_(new ArmorSlot(playerInv, 39, armorX, armorY, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, armorX, armorY + 18, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, armorX, armorY + 36, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, armorX, armorY + 54, EquipmentSlot.FEET));
        this.m_38897_(new OffhandSlot(playerInv, 40, armorX, armorY + 72));

        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);

        // This sends nothing unless the viewer's f_36096_ already refers to this object; see
        // syncMenuDataToViewer.
        syncMenuDataToViewer();
    }

    @Override
    public boolean m_6875_(Player player) {
        // The client's menu has no block entity; the server's closes once its block is gone or out of reach.
        return blockEntity == null || Container.m_272074_(blockEntity, player);
    }

    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The main inventory starts at inventory index 9. For example, row 1, column 2 is
                // index 20, placed at x = 48 + 36 = 84 and y = 123 + 18 = 141.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X_OFFSET + col * 18, PLAYER_INV_Y_OFFSET + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar slots use inventory indices 0 to 8 and sit 58 pixels below the top of the
            // main grid, at y = 181.
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X_OFFSET + col * 18, PLAYER_INV_Y_OFFSET + 58));
        }
    }

    public int getCenterX() {
        return GUI_LEFT_PAD + (USABLE_WIDTH / 2);
    }

    public int getTopPad() {
        return GUI_TOP_PAD;
    }

    public int getRarityLabelY() {
        return 52;
    }

    public int getCostLabelY() {
        return 67;
    }

    public int getPlayerInvY() {
        return PLAYER_INV_Y_OFFSET;
    }

    public int getReforgeCooldown() {
        return data.m_6413_(0);
    }

    public boolean isOnCooldown() {
        return getReforgeCooldown() > 0;
    }

    public int getLastAttemptState() {
        return data.m_6413_(1);
    }

    /**
     * Resets the state in both places. Without a block entity, only the menu's data changes.
     */
    public void clearLastAttemptState() {
        data.m_8050_(1, ATTEMPT_NONE);
        if (blockEntity != null) {
            blockEntity.clearLastResult();
        }
    }

    private void setLastAttemptState(int state) {
        data.m_8050_(1, state);
        if (blockEntity != null) {
            blockEntity.setLastResult(state);
        }
    }

    private void setCooldown(int ticks) {
        data.m_8050_(0, ticks);
        if (blockEntity != null) {
            blockEntity.setCooldown(ticks);
        }
    }

    /**
     * Moves the stack at index to another slot range and returns the original count only if
     * something actually moved. Out-of-range indices and empty slots return an empty stack.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }

        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack source = slot.m_7993_();
        ItemStack copy = source.m_41777_();

        boolean moved = false;

        // Result slot: the stack is merged into slots 2 to the end, searching from the last slot
        // backwards. The attempt state is cleared only when the whole stack left.
        if (index == 1) {
            if (!this.m_38903_(source, 2, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }

            moved = true;

            if (source.m_41619_()) {
                clearLastAttemptState();
            }
        } else if (index == 0) {
            if (!this.m_38903_(source, 2, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }

            moved = true;

            if (source.m_41619_()) {
                container.m_6836_(1, ItemStack.f_41583_);
                clearLastAttemptState();
            }
        } else {
            // From player slots, a stack that the weapon slot accepts goes in first, but only when
            // that slot is empty. Exactly one item is moved, since the weapon slot holds at most
            // one.
            Slot inputSlot = this.f_38839_.get(0);

            if (inputSlot.m_5857_(source) && !inputSlot.m_6657_()) {
                ItemStack one = source.m_41777_();
                one.m_41764_(1);

                inputSlot.m_5852_(one);
                source.m_41774_(1);
                moved = true;

                clearLastAttemptState();
                syncMenuDataToViewer();
            } else {
                // slots 2-6 are armor and offhand, then main inventory, then hotbar
                int mainStart = 7;
                int mainEnd = 34;
                int hotbarStart = 34;
                int hotbarEnd = 43;

                // Otherwise stacks shuttle between the main inventory and the hotbar. Armor and
                // offhand slots spill into the whole range from 7 to 42.
                if (index >= mainStart && index < mainEnd) {
                    if (!this.m_38903_(source, hotbarStart, hotbarEnd, false)) {
                        return ItemStack.f_41583_;
                    }
                    moved = true;
                } else if (index >= hotbarStart && index < hotbarEnd) {
                    if (!this.m_38903_(source, mainStart, mainEnd, false)) {
                        return ItemStack.f_41583_;
                    }
                    moved = true;
                } else {
                    if (!this.m_38903_(source, mainStart, hotbarEnd, false)) {
                        return ItemStack.f_41583_;
                    }
                    moved = true;
                }
            }
        }

        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // A merge can succeed without changing the count, so the count is compared to the copy
        // taken before moving. For example, a stack of 3 that stays at 3 returns empty, and
        // nothing is broadcast.
        if (moved && source.m_41613_() != copy.m_41613_()) {
            slot.m_142406_(player, source);
            m_38946_();
            syncMenuDataToViewer();
            return copy;
        }

        return ItemStack.f_41583_;
    }

    /**
     * Only button ids 0 and 1 start an attempt, and a running cooldown refuses it. The cooldown is
     * set to COOLDOWN_TICKS only when onRitualServer reports the attempt as processed, so a
     * refused attempt costs no time.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id != 0 && id != 1) {
            return false;
        }

        if (isOnCooldown()) {
            return false;
        }

        boolean processed = onRitualServer(player);
        if (!processed) {
            return false;
        }

        setCooldown(COOLDOWN_TICKS);
        return true;
    }

    /**
     * Sums matching stacks over every slot the inventory reports. Empty stacks are skipped.
     */
    private int countCostItem(Player player, Item item) {
        int count = 0;
        Inventory inv = player.m_150109_();

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                count += stack.m_41613_();
            }
        }

        return count;
    }

    /**
     * Takes from slots in index order until amount is covered. If the inventory holds fewer than
     * amount, the loop ends with some left unremoved, so callers count first.
     */
    private void consumeCostItem(Player player, Item item, int amount) {
        int remaining = amount;
        Inventory inv = player.m_150109_();

        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                if (stack.m_41619_()) {
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
                remaining -= toRemove;
            }
        }
    }

    /**
     * Returns false without side effects whenever a rule fails: no weapon, result slot occupied,
     * unknown item type, no next rarity, target beyond the table's maximum, unknown fragment, or
     * too few cost items or fragments.
     */
    private boolean onRitualServer(Player player) {
        ItemStack weapon = container.m_8020_(0);
        ItemStack output = container.m_8020_(1);

        if (weapon.m_41619_() || !output.m_41619_()) {
            return false;
        }

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(weapon);
        if (type == null) {
            return false;
        }

        String currentRarityKey = getCurrentRarityKey(weapon.m_41784_());
        String targetRarityKey = getNextRarityKey(currentRarityKey);

        if (targetRarityKey.isEmpty() || !canTableReach(targetRarityKey)) {
            return false;
        }

        Item requiredFragmentItem = getFragmentForRarityKey(targetRarityKey);
        if (requiredFragmentItem == null) {
            return false;
        }

        // Both costs are checked before either is consumed, so a player short on fragments keeps
        // the cost items.
        if (countCostItem(player, COST_COPPER_ITEM) < COST_COPPER_AMOUNT) {
            return false;
        }

        if (countCostItem(player, requiredFragmentItem) < 1) {
            return false;
        }

        // Costs are consumed before the roll, so a failed attempt still spends them.
        consumeCostItem(player, COST_COPPER_ITEM, COST_COPPER_AMOUNT);
        consumeCostItem(player, requiredFragmentItem, 1);

        double successChance = getConfiguredChanceForRarity(targetRarityKey);
        // The roll draws a double from the player's random source and compares it to the chance.
        // With a chance of 0.1, draws below 0.1 succeed, which is about one attempt in ten.
        boolean success = player.m_217043_().m_188500_() < successChance;

        if (success) {
            // The upgraded item is built from the stack returned by m_41777_. Then the weapon slot
            // is emptied and the result slot filled, which is the state every preview method
            // treats as finished.
            ItemStack result = weapon.m_41777_();
            applyTargetRarity(result, type, targetRarityKey);

            container.m_6836_(0, ItemStack.f_41583_);
            container.m_6836_(1, result);
            setLastAttemptState(ATTEMPT_SUCCESS);

            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0f, 1.0f);

            // The advancement is granted only when the player is a ServerPlayer.
            if (player instanceof ServerPlayer serverPlayer) {
                RSAdvancementManager.grantLootAdvancementByKey(serverPlayer, targetRarityKey);
            }
        } else {
            setLastAttemptState(ATTEMPT_FAIL);
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.BLOCKS, 0.7f, 1.1f);
        }

        // Marking the container changed triggers the broadcast and sync in the override from the
        // constructor, and the direct call then syncs once more.
        container.m_6596_();
        syncMenuDataToViewer();
        return true;
    }

    /**
     * The tier is read from the "T" integer and clamped at 0, and integer division keeps half. For
     * example, tier 5 becomes 2 and tier 1 becomes 0.
     */
    private void applyTargetRarity(ItemStack weapon, UnifiedRarityUtil.ItemType type, String targetRarityKey) {
        int currentTier = 0;
        CompoundTag tag = weapon.m_41783_();
        if (tag != null) {
            currentTier = tag.m_128451_("T");
        }
        if (currentTier < 0) currentTier = 0;

        // half of the current tier carries over to the new rarity
        int preservedTier = currentTier / 2;
        int targetRarityIdx = UnifiedRarityUtil.getRarityIndexSafe(targetRarityKey);

        UnifiedRarityUtil.applyManualRarity(weapon, type, targetRarityIdx, preservedTier);
    }

    /**
     * Fails if either key is unknown to UnifiedRarityUtil. For example, with the maximum at index
     * 3, a target at index 4 is refused.
     */
    private boolean canTableReach(String rarityKey) {
        int targetIdx = UnifiedRarityUtil.getRarityIndexSafe(rarityKey);
        int maxIdx = UnifiedRarityUtil.getRarityIndexSafe(maxTargetRarityKey);
        return targetIdx >= 0 && maxIdx >= 0 && targetIdx <= maxIdx;
    }

    /**
     * A missing "R" string, or one that UnifiedRarityUtil does not know, is treated as "common".
     */
    private String getCurrentRarityKey(CompoundTag weaponTag) {
        if (weaponTag.m_128441_("R")) {
            String key = weaponTag.m_128461_("R");
            if (UnifiedRarityUtil.getRarityIndexSafe(key) >= 0) {
                return key;
            }
        }
        return "common";
    }

    /**
     * An unknown current key counts as index 0, so its next key is at index 1. The last rarity in
     * RARITIES has no next, and the empty string is returned, which every caller treats as no
     * target.
     */
    private String getNextRarityKey(String currentRarityKey) {
        int currentIdx = UnifiedRarityUtil.getRarityIndexSafe(currentRarityKey);
        if (currentIdx < 0) {
            currentIdx = 0;
        }

        int nextIdx = currentIdx + 1;
        if (nextIdx < 0 || nextIdx >= UnifiedRarityUtil.RARITIES.size()) {
            return "";
        }

        return UnifiedRarityUtil.RARITIES.get(nextIdx).key;
    }

    public int getCostHave(Player player) {
        return countCostItem(player, COST_COPPER_ITEM);
    }

    public int getCostNeed() {
        return COST_COPPER_AMOUNT;
    }

    public ItemStack getWeaponItem() {
        return container.m_8020_(0);
    }

    public ItemStack getResultItem() {
        return container.m_8020_(1);
    }

    public boolean hasResultItem() {
        return !container.m_8020_(1).m_41619_();
    }

    public String getCurrentWeaponRarityKey() {
        ItemStack weapon = getWeaponItem();
        if (weapon.m_41619_()) {
            return "";
        }

        return getCurrentRarityKey(weapon.m_41784_());
    }

    /**
     * Uses the same checks as onRitualServer, so the screen shows a target only when an attempt
     * could pick one. It returns empty while a result is waiting.
     */
    public String getTargetWeaponRarityKey() {
        if (hasResultItem()) {
            return "";
        }

        ItemStack weapon = getWeaponItem();
        if (weapon.m_41619_()) {
            return "";
        }

        String currentRarityKey = getCurrentRarityKey(weapon.m_41784_());
        String targetRarityKey = getNextRarityKey(currentRarityKey);

        if (targetRarityKey.isEmpty() || !canTableReach(targetRarityKey)) {
            return "";
        }

        return targetRarityKey;
    }

    public String getResultWeaponRarityKey() {
        ItemStack result = getResultItem();
        if (result.m_41619_()) {
            return "";
        }

        return getCurrentRarityKey(result.m_41784_());
    }

    /**
     * A waiting result is shown as is. Otherwise the target rarity is applied to the stack from
     * m_41777_, the same way onRitualServer builds its result.
     */
    public ItemStack getPreviewOrResultItem() {
        ItemStack result = getResultItem();
        if (!result.m_41619_()) {
            return result;
        }

        ItemStack weapon = getWeaponItem();
        if (weapon.m_41619_()) {
            return ItemStack.f_41583_;
        }

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(weapon);
        if (type == null) {
            return ItemStack.f_41583_;
        }

        String targetRarityKey = getTargetWeaponRarityKey();
        if (targetRarityKey.isEmpty()) {
            return ItemStack.f_41583_;
        }

        ItemStack preview = weapon.m_41777_();
        applyTargetRarity(preview, type, targetRarityKey);
        return preview;
    }

    /**
     * Returns an empty stack whenever there is no reachable target. Otherwise it returns one
     * fragment of the target rarity.
     */
    @Nullable
    public ItemStack getRequiredFragmentPreview() {
        if (hasResultItem()) {
            return ItemStack.f_41583_;
        }

        ItemStack weapon = getWeaponItem();
        if (weapon.m_41619_()) {
            return ItemStack.f_41583_;
        }

        String currentRarityKey = getCurrentRarityKey(weapon.m_41784_());
        String targetRarityKey = getNextRarityKey(currentRarityKey);

        if (targetRarityKey.isEmpty() || !canTableReach(targetRarityKey)) {
            return ItemStack.f_41583_;
        }

        Item item = getFragmentForRarityKey(targetRarityKey);
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    public ItemStack getFallbackFragmentPreview() {
        return new ItemStack(ModItems.COMMON_FRAGMENT.get());
    }

    public int getRequiredFragmentNeed() {
        return 1;
    }

    /**
     * Counts the player's fragments of the previewed kind. With no target, it reports 0.
     */
    public int getRequiredFragmentHave(Player player) {
        ItemStack preview = getRequiredFragmentPreview();
        if (preview.m_41619_()) {
            return 0;
        }

        return countCostItem(player, preview.m_41720_());
    }

    public boolean isSyncedDataReady() {
        return syncedDataReady;
    }

    public String getSyncedStoneTargetRarityKey() {
        return syncedStoneTargetRarityKey;
    }

    public double getSyncedStoneChancePercent() {
        return syncedStoneChancePercent;
    }

    /**
     * A null key becomes the empty string and a negative chance becomes 0. The ready flag is set
     * even when the key is empty.
     */
    public void applySyncedDataFromServer(String rarityKey, double chancePercent) {
        this.syncedStoneTargetRarityKey = rarityKey == null ? "" : rarityKey;
        this.syncedStoneChancePercent = Math.max(0.0D, chancePercent);
        this.syncedDataReady = true;
    }

    public void clearSyncedData() {
        this.syncedStoneTargetRarityKey = "";
        this.syncedStoneChancePercent = 0.0D;
        this.syncedDataReady = false;
    }

    /**
     * Sends only from the server, and only while this menu is the player's f_36096_. The key stays
     * empty and the chance 0 unless the result slot is empty and the weapon has a reachable next
     * rarity.
     */
    private void syncMenuDataToViewer() {
        if (!(viewer instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (serverPlayer.f_36096_ != this) {
            return;
        }

        ItemStack weapon = getWeaponItem();
        ItemStack result = getResultItem();

        String rarityKey = "";
        double chancePercent = 0.0D;

        if (result.m_41619_() && !weapon.m_41619_()) {
            String currentRarityKey = getCurrentRarityKey(weapon.m_41784_());
            String targetRarityKey = getNextRarityKey(currentRarityKey);

            if (!targetRarityKey.isEmpty() && canTableReach(targetRarityKey)) {
                rarityKey = targetRarityKey;
                // The fraction becomes a percentage. For example, 0.025 is sent as 2.5.
                chancePercent = getConfiguredChanceForRarity(rarityKey) * 100.0D;
            }
        }

        WeaponRarityNetwork.INSTANCE.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new SyncReforgingDataS2CPacket(this.f_38840_, rarityKey, chancePercent)
        );
    }

    /**
     * Synced values are reset, and the table's two slots are passed to m_150411_ with the player,
     * because this menu is their only holder.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        clearSyncedData();
        this.m_150411_(player, this.container);
    }

    /**
     * Adds the weights of indices 0 to 8 and counts negative weights as 0. For example, weights
     * 40, 30, 20 and 10 with the rest at 0 give 100.
     */
    private static double getTotalConfiguredWeight() {
        double total = 0.0D;
        for (int i = 0; i <= 8; i++) {
            total += Math.max(0.0D, RarityUnlockConfig.getWeightByIndex(i));
        }
        return total;
    }

    // success chance is the rarity's configured weight relative to the sum of all weights
    private static double getConfiguredChanceForRarity(String rarityKey) {
        int rarityIndex = UnifiedRarityUtil.getRarityIndexSafe(rarityKey);
        if (rarityIndex < 0) {
            return 0.0D;
        }

        double weight = Math.max(0.0D, RarityUnlockConfig.getWeightByIndex(rarityIndex));
        double total = getTotalConfiguredWeight();

        if (weight <= 0.0D || total <= 0.0D) {
            return 0.0D;
        }

        return weight / total;
    }

    @Nullable
    private static Item getFragmentForRarityKey(String rarityKey) {
        return switch (rarityKey) {
            case "common" -> ModItems.COMMON_FRAGMENT.get();
            case "uncommon" -> ModItems.UNCOMMON_FRAGMENT.get();
            case "rare" -> ModItems.RARE_FRAGMENT.get();
            case "epic" -> ModItems.EPIC_FRAGMENT.get();
            case "legendary" -> ModItems.LEGENDARY_FRAGMENT.get();
            case "mythic" -> ModItems.MYTHIC_FRAGMENT.get();
            case "divine" -> ModItems.DIVINE_FRAGMENT.get();
            case "unique" -> ModItems.UNIQUE_FRAGMENT.get();
            case "ascendant" -> ModItems.ASCENDANT_FRAGMENT.get();
            default -> null;
        };
    }

    private static class WeaponInputSlot extends Slot {
        public WeaponInputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        /**
         * Accepts only non-empty stacks whose type from SimpleRestrictionUtil is one of the six
         * listed. A null type is refused.
         */
        @Override
        public boolean m_5857_(ItemStack stack) {
            if (stack.m_41619_()) {
                return false;
            }

            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);

            return type == UnifiedRarityUtil.ItemType.SWORD
                    || type == UnifiedRarityUtil.ItemType.BOW
                    || type == UnifiedRarityUtil.ItemType.SHIELD
                    || type == UnifiedRarityUtil.ItemType.ARMOR
                    || type == UnifiedRarityUtil.ItemType.STAFF
                    || type == UnifiedRarityUtil.ItemType.TOOL;
        }

        /**
         * Both limits are 1, so the slot never holds more than one item.
         */
        @Override
        public int m_6641_() {
            return 1;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 1;
        }
    }

    private static class ResultSlot extends Slot {
        public ResultSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        /**
         * Nothing can be placed here by the player; items only arrive through onRitualServer.
         */
        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public int m_6641_() {
            return 1;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 1;
        }
    }

    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;

        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) {
            super(playerInv, index, x, y);
            this.slotType = slotType;
        }

        /**
         * Accepts a stack only when its natural equipment slot equals this slot's type.
         */
        @Override
        public boolean m_5857_(ItemStack stack) {
            EquipmentSlot natural = LivingEntity.m_147233_(stack);
            return natural == slotType;
        }
    }

    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) {
            super(playerInv, index, x, y);
        }

        /**
         * The offhand slot takes any stack.
         */
        @Override
        public boolean m_5857_(ItemStack stack) {
            return true;
        }
    }
}
