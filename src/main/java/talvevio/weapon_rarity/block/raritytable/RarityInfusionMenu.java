/*
 * Runs an upgrade station that keeps one gear item and a stack of rarity fragments in a private
 * two-slot container. When the matching fragment and enough of a cost item are present, it raises
 * the item's stored rarity by one step. The constructor adds slots in a fixed order: two station
 * slots, five equipment slots, 27 inventory slots and nine hotbar slots. m_7648_ depends on that
 * order through its range constants. A button id reaching m_6366_ calls onRitualServer, which
 * checks, charges and rolls the attempt before applyTargetRarity rewrites the item's NBT. After
 * container changes, syncMenuDataToViewer recomputes a rarity-and-chance preview and sends it to
 * the viewing player, and applySyncedDataFromServer and clearSyncedData manage the fields that
 * hold such a preview.
 */
package talvevio.weapon_rarity.block.raritytable;

import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;
import talvevio.weapon_rarity.network.packet.SyncRarityInfusionDataS2CPacket;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class RarityInfusionMenu extends AbstractContainerMenu {

    public static final int GUI_WIDTH = 256;
    public static final int GUI_HEIGHT = 256;
    public static final int GUI_LEFT_PAD = 30;
    public static final int GUI_TOP_PAD = 10;
    public static final int USABLE_WIDTH = 216;
    public static final int USABLE_HEIGHT = 236;

    private static final int PLAYER_INV_X_OFFSET = 48;
    private static final int PLAYER_INV_Y_OFFSET = 123;

    private static final int TOP_SLOT_Y = 25;
    private static final int TOP_SLOT_VISUAL_CENTER_OFFSET_X = -8;
    private static final int TOP_SLOT_HALF_SPACING = 26;
    private static final int WEAPON_SLOT_FINE_X = -3;
    private static final int STONE_SLOT_FINE_X = -17;

    /**
     * Fixed cost of each attempt. countCostItem must report at least this many before an attempt
     * starts, and the amount is taken whether or not the roll succeeds.
     */
    public static final int COST_COPPER_AMOUNT = 12;
    public static final Item COST_COPPER_ITEM = Items.f_151052_;

    /**
     * syncMenuDataToViewer sends packets only when this is a ServerPlayer; any other viewer gets
     * no preview.
     */
    @Nullable
    private final Player viewer;
    private final Container container;
    private final ContainerData menuData;

    /**
     * Preview fields set by applySyncedDataFromServer. The key is empty and the percent zero when
     * no upgrade is shown, so syncedDataReady is what tells a received empty preview apart from
     * none at all.
     */
    private boolean syncedDataReady = false;
    private String syncedStoneTargetRarityKey = "";
    private double syncedStoneChancePercent = 0.0D;

    public RarityInfusionMenu(int id, Inventory playerInv) {
        this(id, playerInv, null, null);
    }

    /**
     * The client's factory passes the block entity and its data. The items sit in the menu's own
     * container, so the block entity is not needed for the slots; with no data a one-entry local
     * store is used, so both sides register the same slots and data slots.
     */
    public RarityInfusionMenu(int id, Inventory playerInv, @Nullable RarityInfusionBlockEntity be, @Nullable ContainerData data) {
        super(ModMenus.RARITY_INFUSION_MENU.get(), id);
        this.viewer = playerInv.f_35978_;
        // Each change notification on this container also calls the menu's m_38946_ and resends
        // the preview, so placing or removing the weapon or fragment refreshes the shown rarity
        // and chance.
        this.container = new SimpleContainer(2) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                RarityInfusionMenu.this.m_38946_();
                RarityInfusionMenu.this.syncMenuDataToViewer();
            }
        };
        this.menuData = data != null ? data : new SimpleContainerData(1);
        this.m_38884_(this.menuData);

        // With the center at 138, the weapon slot lands at 138 - 8 - 26 - 3 = 101 and the stone
        // slot at 138 - 8 + 26 - 17 = 139, both at y 25.
        int centerX = getCenterX();
        int weaponSlotX = centerX - 8 - TOP_SLOT_HALF_SPACING + WEAPON_SLOT_FINE_X;
        int stoneSlotX = centerX - 8 + TOP_SLOT_HALF_SPACING + STONE_SLOT_FINE_X;

        this.m_38897_(new WeaponInputSlot(this.container, 0, weaponSlotX, TOP_SLOT_Y));
        this.m_38897_(new RarityStoneSlot(this.container, 1, stoneSlotX, TOP_SLOT_Y));

        // Equipment slots run downward 18 pixels apart from y 109: inventory indices 39 to 36 for
        // head to feet, then 40 for the offhand. They become menu slots 2 to 6.
        int armorX = 8;
        int armorY = 109;

        this.m_38897_(new ArmorSlot(playerInv, 39, armorX, armorY, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, armorX, armorY + 18, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, armorX, armorY + 36, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, armorX, armorY + 54, EquipmentSlot.FEET));
        this.m_38897_(new OffhandSlot(playerInv, 40, armorX, armorY + 72));

        // Adding the inventory before the hotbar gives menu indices 7 to 33 to the main grid and
        // 34 to 42 to the hotbar, matching the bounds in m_7648_.
        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);

        // Sends an initial preview, which goes out only if the viewer's f_36096_ already refers to
        // this menu.
        syncMenuDataToViewer();
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /**
     * Inventory indices 9 to 35 in three rows of nine, at x 48 + col*18 and y 123 + row*18. For
     * example, row 2, col 8 is index 35 at (192, 159).
     */
    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X_OFFSET + col * 18, PLAYER_INV_Y_OFFSET + row * 18));
            }
        }
    }

    /**
     * Hotbar indices 0 to 8 sit 58 pixels below the first inventory row, at y 181.
     */
    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X_OFFSET + col * 18, PLAYER_INV_Y_OFFSET + 58));
        }
    }

    /**
     * Fixed at 256 / 2 + 10 = 138; the constructor computes the station slot positions from it.
     */
    public int getCenterX() {
        return (GUI_WIDTH / 2) + 10;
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

    /**
     * Moves the clicked slot's stack according to index ranges. It returns a copy of the stack as
     * it was before the move, or an empty stack when nothing could be moved.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack newStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        newStack = original.m_41777_();

        // These bounds follow the slot order from the constructor, with exclusive ends: 0 to 1 are
        // station slots, 2 to 6 equipment, 7 to 33 inventory and 34 onward hotbar.
        final int MACHINE_END = 2;
        final int ARMOR_START = 2;
        final int ARMOR_END = 7;
        final int INV_START = 7;
        final int HOTBAR_START = 34;
        final int INV_END = this.f_38839_.size();
        // The main inventory moves to the hotbar and the hotbar to the main inventory, so the
        // target range never holds the source slot.
        final int TO_START = index < HOTBAR_START ? HOTBAR_START : INV_START;
        final int TO_END = index < HOTBAR_START ? INV_END : HOTBAR_START;

        // Station slots empty into any player slot from the equipment slots through the hotbar.
        if (index < MACHINE_END) {
            if (!this.m_38903_(original, ARMOR_START, INV_END, true)) {
                return ItemStack.f_41583_;
            }
        } else {
            Slot weaponSlot = this.f_38839_.get(0);
            Slot stoneSlot = this.f_38839_.get(1);

            // The weapon slot takes a single item and only when it is empty. A stack of three
            // accepted items leaves two behind, and the method then falls through to the shared
            // slot update below.
            if (weaponSlot.m_5857_(original) && !weaponSlot.m_6657_()) {
                ItemStack one = original.m_41777_();
                one.m_41764_(1);
                weaponSlot.m_5852_(one);
                original.m_41774_(1);
                this.syncMenuDataToViewer();
            } else if (stoneSlot.m_5857_(original)) {
                if (this.m_38903_(original, 1, MACHINE_END, false)) {
                    this.syncMenuDataToViewer();
                    return newStack;
                } else if (index >= ARMOR_START && index < ARMOR_END) {
                    if (!this.m_38903_(original, INV_START, INV_END, true)) {
                        return ItemStack.f_41583_;
                    }
                } else if (index >= INV_START) {
                    if (!this.m_38903_(original, TO_START, TO_END, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            } else if (index >= ARMOR_START && index < ARMOR_END) {
                if (!this.m_38903_(original, INV_START, INV_END, true)) {
                    return ItemStack.f_41583_;
                }
            } else if (index >= INV_START) {
                if (!this.m_38903_(original, TO_START, TO_END, false)) {
                    return ItemStack.f_41583_;
                }
            }
        }

        // A fully moved stack clears its source slot; a partial move only marks the slot changed.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, original);
        this.m_38946_();
        this.syncMenuDataToViewer();
        return newStack;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (id != 0 && id != 1) {
            return false;
        }
        this.onRitualServer(player);
        return true;
    }

    /**
     * Sums every matching stack across all of the player's inventory slots, so the total can
     * exceed one stack.
     */
    private int countCostItem(Player player, Item item) {
        int count = 0;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); ++i) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * Takes from matching stacks in slot order until the amount is met. For example, 12 needed
     * from stacks of 5 and 10 removes all 5 and then 7 of the 10. A stack that reaches zero is
     * replaced with the empty stack. The only caller first checks countCostItem, so remaining
     * reaches zero.
     */
    private void consumeCostItem(Player player, int amount, Item item) {
        int remaining = amount;
        Inventory inv = player.m_150109_();

        for (int i = 0; i < inv.m_6643_() && remaining > 0; ++i) {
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
     * Every check runs before anything is spent, in this order: both slots filled, a known item
     * type, a recognised fragment, a next rarity existing, the fragment naming exactly that
     * rarity, enough cost items, and a target index within the player's unlocked maximum. Any
     * failed check returns with nothing changed.
     */
    private void onRitualServer(Player player) {
        ItemStack weapon = this.container.m_8020_(0);
        ItemStack stone = this.container.m_8020_(1);

        if (weapon.m_41619_() || stone.m_41619_()) {
            return;
        }

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(weapon);
        if (type == null) {
            return;
        }

        StoneRule rule = StoneRule.fromStone(stone);
        if (rule == null) {
            return;
        }

        CompoundTag weaponTag = weapon.m_41784_();
        String currentRarityKey = getCurrentRarityKey(weaponTag);
        String targetRarityKey = rule.rarityKey();

        // An empty key means the item is already at the last entry of RARITIES, so no fragment can
        // apply.
        String nextRarityKey = getNextRarityKey(currentRarityKey);
        if (nextRarityKey.isEmpty()) {
            return;
        }

        // Only the fragment for the immediate next step counts. A fragment two steps ahead does
        // nothing and is not used up.
        if (!targetRarityKey.equals(nextRarityKey)) {
            return;
        }

        final int costNeed = COST_COPPER_AMOUNT;
        if (countCostItem(player, COST_COPPER_ITEM) < costNeed) {
            return;
        }

        int targetRarityIdx = UnifiedRarityUtil.getRarityIndexSafe(targetRarityKey);
        int maxUnlockedRarityIndex = UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(player);

        if (targetRarityIdx > maxUnlockedRarityIndex) {
            return;
        }

        // From here on, the cost items and one fragment are spent even when the roll below fails.
        consumeCostItem(player, costNeed, COST_COPPER_ITEM);

        ItemStack stoneStack = this.container.m_8020_(1);
        stoneStack.m_41774_(1);
        this.container.m_6836_(1, stoneStack.m_41619_() ? ItemStack.f_41583_ : stoneStack);

        // successChance is a fraction from 0 to 1; the weapon is rewritten only when the value
        // drawn from the player is below it.
        double successChance = getConfiguredChanceForRarity(targetRarityKey);
        boolean success = player.m_217043_().m_188500_() < successChance;

        if (success) {
            applyTargetRarity(weapon, type, targetRarityKey);
            this.container.m_6836_(0, weapon);
        }

        // Runs on failure as well, so the spent fragment is reflected, and through the overridden
        // notification this also resends the preview.
        this.container.m_6596_();
        this.syncMenuDataToViewer();
    }

    /**
     * Rewrites the rarity data in place. The tier in T is halved with integer division, so T 7
     * becomes 3 and a negative tier becomes 0. The stat list and tier markers are removed before a
     * fresh list is built.
     */
    private void applyTargetRarity(ItemStack weapon, UnifiedRarityUtil.ItemType type, String targetRarityKey) {
        CompoundTag nbt = weapon.m_41784_();
        int currentTier = nbt.m_128451_("T");
        if (currentTier < 0) currentTier = 0;
        int preservedTier = currentTier / 2;

        nbt.m_128359_("R", targetRarityKey);
        // "RI" is read before "R", so it must follow the new rarity.
        nbt.m_128344_("RI", (byte) UnifiedRarityUtil.getRarityIndexSafe(targetRarityKey));
        nbt.m_128405_("T", preservedTier);
        nbt.m_128379_("WR_Initialized", true);

        nbt.m_128473_("S");
        nbt.m_128473_("E5");
        nbt.m_128473_("E10");
        nbt.m_128473_("E15");
        nbt.m_128473_("PreImbuedT5");
        nbt.m_128473_("PreImbuedT10");
        nbt.m_128473_("PreImbuedT15");

        int rarityIdx = UnifiedRarityUtil.getRarityIndexSafe(targetRarityKey);
        StatRegistry.StatDefinition primaryDef = StatRegistry.getPrimary(type);
        String primaryKey = StatRegistry.getPrimaryKey(type);

        // When the registry has no primary stat for this type, S stays removed and the item is
        // left with no stat list.
        if (primaryDef != null && primaryKey != null) {
            // The rebuilt list holds a single primary entry whose value comes from the new rarity
            // index and the halved tier.
            double value = StatRegistry.getValue(primaryKey, rarityIdx, preservedTier);

            ListTag statsList = new ListTag();
            CompoundTag primaryTag = new CompoundTag();
            primaryTag.m_128359_("a", primaryDef.attributeId().toString());
            primaryTag.m_128347_("v", value);
            primaryTag.m_128379_("f", true);
            primaryTag.m_128379_("p", primaryDef.isPercentage());
            primaryTag.m_128379_("e", false);
            primaryTag.m_128359_("op", primaryDef.operation().name());
            statsList.add(primaryTag);

            nbt.m_128365_("S", statsList);
        }
    }

    /**
     * A missing R tag, or one whose key has no rarity index, falls back to common.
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
     * Steps one index along RARITIES. An unknown key counts as index 0, so its next key is
     * whatever sits at index 1.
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
        return this.container.m_8020_(0);
    }

    public ItemStack getStoneItem() {
        return this.container.m_8020_(1);
    }

    public boolean isSyncedDataReady() {
        return this.syncedDataReady;
    }

    public String getSyncedStoneTargetRarityKey() {
        return this.syncedStoneTargetRarityKey;
    }

    public double getSyncedStoneChancePercent() {
        return this.syncedStoneChancePercent;
    }

    /**
     * A null key becomes empty and a negative percent becomes zero before the ready flag is set.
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
     * Recomputes the preview from the current slots with the same next-step rule as
     * onRitualServer, without the cost and unlock checks. The chance is sent as a percent, so a
     * fraction of 0.25 goes out as 25.0.
     */
    private void syncMenuDataToViewer() {
        if (this.viewer instanceof ServerPlayer serverPlayer) {
            // Skips sending unless the player's f_36096_ field refers to this menu.
            if (serverPlayer.f_36096_ != this) {
                return;
            }

            ItemStack weapon = this.getWeaponItem();
            ItemStack stone = this.getStoneItem();
            StoneRule rule = StoneRule.fromStone(stone);

            String rarityKey = "";
            double chancePercent = 0.0D;

            if (!weapon.m_41619_() && rule != null) {
                String currentRarityKey = getCurrentRarityKey(weapon.m_41784_());
                String nextRarityKey = getNextRarityKey(currentRarityKey);

                if (rule.rarityKey().equals(nextRarityKey)) {
                    rarityKey = rule.rarityKey();
                    chancePercent = getConfiguredChanceForRarity(rarityKey) * 100.0D;
                }
            }

            // An empty key with 0.0 is sent when the weapon slot is empty, the fragment is
            // unrecognised or it is not for the next step.
            WeaponRarityNetwork.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new SyncRarityInfusionDataS2CPacket(this.f_38840_, rarityKey, chancePercent)
            );
        }
    }

    /**
     * After the base class handling, clears the preview fields and passes the two station slots to
     * m_150411_ with the closing player.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.clearSyncedData();
        this.m_150411_(player, this.container);
    }

    /**
     * Sums the nine configured weights at indices 0 to 8, counting any negative weight as zero.
     */
    private static double getTotalConfiguredWeight() {
        double total = 0.0D;
        for (int i = 0; i <= 8; i++) {
            total += Math.max(0.0D, RarityUnlockConfig.getWeightByIndex(i));
        }
        return total;
    }

    /**
     * Turns one rarity's weight into its share of the total, so weight 5 out of a total of 20
     * gives 0.25. Unknown keys, non-positive weights and a zero total all give 0.
     */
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

    /**
     * Maps each of the nine fragment items to the rarity key it grants. Any other item, or an
     * empty stack, gives null, which both the stone slot and the attempt treat as no fragment.
     */
    private record StoneRule(String rarityKey) {
        static StoneRule fromStone(ItemStack stack) {
            if (stack.m_41619_()) {
                return null;
            }

            var item = stack.m_41720_();

            if (item == ModItems.COMMON_FRAGMENT.get()) return new StoneRule("common");
            if (item == ModItems.UNCOMMON_FRAGMENT.get()) return new StoneRule("uncommon");
            if (item == ModItems.RARE_FRAGMENT.get()) return new StoneRule("rare");
            if (item == ModItems.EPIC_FRAGMENT.get()) return new StoneRule("epic");
            if (item == ModItems.LEGENDARY_FRAGMENT.get()) return new StoneRule("legendary");
            if (item == ModItems.MYTHIC_FRAGMENT.get()) return new StoneRule("mythic");
            if (item == ModItems.DIVINE_FRAGMENT.get()) return new StoneRule("divine");
            if (item == ModItems.UNIQUE_FRAGMENT.get()) return new StoneRule("unique");
            if (item == ModItems.ASCENDANT_FRAGMENT.get()) return new StoneRule("ascendant");

            return null;
        }
    }

    /**
     * Accepts only stacks that getItemType sorts into one of six types, and holds one item at a
     * time.
     */
    private static class WeaponInputSlot extends Slot {
        public WeaponInputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            if (stack.m_41619_()) return false;
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
            return type == UnifiedRarityUtil.ItemType.SWORD ||
                   type == UnifiedRarityUtil.ItemType.BOW ||
                   type == UnifiedRarityUtil.ItemType.SHIELD ||
                   type == UnifiedRarityUtil.ItemType.ARMOR ||
                   type == UnifiedRarityUtil.ItemType.STAFF ||
                   type == UnifiedRarityUtil.ItemType.TOOL;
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

    /**
     * Accepts any fragment recognised by StoneRule, limited to the smaller of 64 and the value
     * m_41741_ returns for the stack.
     */
    private static class RarityStoneSlot extends Slot {
        public RarityStoneSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return StoneRule.fromStone(stack) != null;
        }

        @Override
        public int m_6641_() {
            return 64;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return Math.min(64, stack.m_41741_());
        }
    }

    /**
     * Takes only stacks whose m_147233_ result equals this slot's EquipmentSlot, so an item can go
     * only in the row for its own equipment slot.
     */
    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;

        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) {
            super(playerInv, index, x, y);
            this.slotType = slotType;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            EquipmentSlot natural = LivingEntity.m_147233_(stack);
            return natural == this.slotType;
        }
    }

    /**
     * Accepts any stack without a type check.
     */
    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) {
            super(playerInv, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return true;
        }
    }
}
