package talvevio.weapon_rarity.block.powerenchant;

import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCostsConfig;
import talvevio.weapon_rarity.config.PowerEnchantConfig;
import talvevio.weapon_rarity.item.EnchantChanceItem;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Power enchant: raises the input item's tier "T" by one at a chance, for fusion fragments, one
 * material and books taken from the player's inventory, once enough bookshelves stand around
 * the table. Costs and the base chance come from power_enchant_costs.json
 * (PowerEnchantCostsConfig); the bookshelves, the cooldown and the degrade chance from
 * PowerEnchantConfig.
 */
public class PowerEnchantMenu extends AbstractContainerMenu {

    public static final int INPUT_SLOT_X = 120;
    public static final int INPUT_SLOT_Y = 30;
    // Matches the screen's inventory label at (48, 163).
    private static final int PLAYER_INV_X_OFFSET = 48;
    private static final int PLAYER_INV_Y_OFFSET = 173;

    // Slot indices: 0 the input, 1-27 the main inventory, 28-36 the hotbar.
    private static final int INPUT_SLOT = 0;
    private static final int INV_START = 1;
    private static final int HOTBAR_START = 28;
    private static final int HOTBAR_END = 37;

    public static final int MAX_TIER = 15;

    public static final int RESULT_NONE = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_SUCCESS = 2;
    public static final int RESULT_PROTECTED = 3;
    public static final int RESULT_DEGRADED = 4;

    /**
     * What one attempt costs: fusion fragments, one material and books.
     */
    public record TierCost(int fragments, Item material, int materialAmount, int books) {}

    /**
     * The tier an attempt aims at and the bookshelves it needs.
     */
    public record EnchantmentInfo(int targetTier, int requiredBookshelves) {}

    /**
     * Returned when there is nothing to enchant. The material is air, so the screen draws an
     * empty icon for it.
     */
    private static final TierCost NO_COST = new TierCost(0, Items.f_41852_, 0, 0);

    private final Player player;

    @Nullable
    private final PowerEnchantBlockEntity blockEntity;

    private final Container container;
    // index 0: cooldown ticks, index 1: last result, index 2: bookshelf power
    private final ContainerData data;

    /**
     * The server passes the block entity and its data. The client's factory passes null data, so
     * the client menu makes its own store of the same size for the synced values.
     */
    public PowerEnchantMenu(int id, Inventory playerInv, @Nullable PowerEnchantBlockEntity be, @Nullable ContainerData data) {
        super(ModMenus.POWER_ENCHANT_TABLE_MENU.get(), id);
        this.player = playerInv.f_35978_;
        this.blockEntity = be;
        // The slot reads and writes the block entity's own slot, so the item stays on the table
        // when the menu closes.
        this.container = be != null ? be.getInventory() : new SimpleContainer(1);
        this.data = data != null ? data : new SimpleContainerData(PowerEnchantBlockEntity.DATA_COUNT);

        this.m_38884_(this.data);

        this.m_38897_(new InputSlot(container, 0, INPUT_SLOT_X, INPUT_SLOT_Y));

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9-35, three rows of nine.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X_OFFSET + col * 18, PLAYER_INV_Y_OFFSET + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0-8 sit 58 pixels below the top inventory row, at y 231.
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X_OFFSET + col * 18, PLAYER_INV_Y_OFFSET + 58));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // The client's menu has no block entity; the server's closes once its block is gone or out of reach.
        return blockEntity == null || Container.m_272074_(blockEntity, player);
    }

    @Override
    public void m_38946_() {
        // The bookshelf count is refreshed before each sync so the client sees the shelves
        // standing now.
        updateBookshelfPower();
        super.m_38946_();
    }

    /**
     * Server side only: the client gets the count through the data slot.
     */
    private void updateBookshelfPower() {
        if (blockEntity == null) return;
        Level level = blockEntity.m_58904_();
        if (level == null || level.f_46443_) return;
        data.m_8050_(PowerEnchantBlockEntity.DATA_BOOKSHELVES, blockEntity.getBookshelfPower());
    }

    // ── What the screen reads ─────────────────────────────────────────────────

    public ItemStack getInputStack() {
        return this.f_38839_.get(INPUT_SLOT).m_7993_();
    }

    public boolean hasItem() {
        return !getInputStack().m_41619_();
    }

    public int getCurrentTier() {
        CompoundTag tag = getInputStack().m_41783_();
        if (getInputStack().m_41619_() || tag == null) return 0;
        return Mth.m_14045_(tag.m_128451_(UnifiedRarityUtil.NBT_TIER), 0, MAX_TIER);
    }

    public int getEnchantCooldown() {
        return data.m_6413_(PowerEnchantBlockEntity.DATA_COOLDOWN);
    }

    public boolean isOnCooldown() {
        return getEnchantCooldown() > 0;
    }

    public int getLastResult() {
        return data.m_6413_(PowerEnchantBlockEntity.DATA_RESULT);
    }

    /**
     * Called by the client screen once it has shown the result. On the client this only clears
     * the client's copy; the server clears its own when the cooldown ends.
     */
    public void clearLastResult() {
        data.m_8050_(PowerEnchantBlockEntity.DATA_RESULT, RESULT_NONE);
    }

    public int getBookshelfPower() {
        return data.m_6413_(PowerEnchantBlockEntity.DATA_BOOKSHELVES);
    }

    /**
     * Null when there is no rolled item or it is already at tier 15.
     */
    @Nullable
    public EnchantmentInfo getEnchantmentInfo() {
        if (getRarityKey(getInputStack()).isEmpty()) return null;
        int tier = getCurrentTier();
        if (tier >= MAX_TIER) return null;
        // Index t - 1 holds what reaching tier t needs, so the next tier's entry sits at the
        // current tier.
        return new EnchantmentInfo(tier + 1, PowerEnchantConfig.REQUIRED_BOOKSHELVES[tier].get());
    }

    public boolean hasEnoughBookshelvesForCurrentTier() {
        EnchantmentInfo info = getEnchantmentInfo();
        return info != null && getBookshelfPower() >= info.requiredBookshelves();
    }

    /**
     * The fraction 0 to 1, with the bonus of the best EnchantChanceItem the player carries.
     */
    public double getSuccessChanceForCurrent() {
        return successChance(player);
    }

    /**
     * Sums the costs of the next tier from power_enchant_costs.json: the fusion fragment entry,
     * the book entry and the first other item as the material (further materials are ignored,
     * since the screen shows one). Never null.
     */
    public TierCost getCostForCurrentFull() {
        String rarityKey = getRarityKey(getInputStack());
        if (rarityKey.isEmpty() || getCurrentTier() >= MAX_TIER) return NO_COST;

        Item fragment = ModItems.FUSION_FRAGMENT.get();
        int fragments = 0;
        int books = 0;
        Item material = Items.f_41852_;
        int materialAmount = 0;

        for (PowerEnchantCostsConfig.ResolvedCost cost : PowerEnchantCostsConfig.getCosts(rarityKey, getCurrentTier())) {
            if (cost.item() == fragment) {
                fragments += cost.count();
            } else if (cost.item() == Items.f_42517_) {
                books += cost.count();
            } else if (material == Items.f_41852_ || cost.item() == material) {
                material = cost.item();
                materialAmount += cost.count();
            }
        }
        return new TierCost(fragments, material, materialAmount, books);
    }

    public boolean hasAllMaterials(@Nullable Player player) {
        if (player == null) return false;
        TierCost cost = getCostForCurrentFull();
        return countItem(player, ModItems.FUSION_FRAGMENT.get()) >= cost.fragments()
                && (cost.materialAmount() <= 0 || countItem(player, cost.material()) >= cost.materialAmount())
                && countItem(player, Items.f_42517_) >= cost.books();
    }

    // ── The attempt ───────────────────────────────────────────────────────────

    /**
     * Button 0 makes one attempt. It returns false, with nothing taken, during the cooldown,
     * without a rolled item below tier 15, with too few bookshelves, with a cost short, or when
     * power_enchant_costs.json has no entry for the next tier. Otherwise the costs (and one
     * EnchantChanceItem, if carried) are spent and then: success raises "T" by one; failure
     * leaves it, or at the degrade chance lowers it by one unless a protector is spent instead.
     * A cooldown follows either way.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id != 0) return false;
        if (isOnCooldown()) return false;

        updateBookshelfPower();
        ItemStack stack = getInputStack();
        String rarityKey = getRarityKey(stack);
        int tier = getCurrentTier();
        if (rarityKey.isEmpty() || tier >= MAX_TIER) return false;
        if (!hasEnoughBookshelvesForCurrentTier() || !hasAllMaterials(player)) return false;
        if (PowerEnchantCostsConfig.getCosts(rarityKey, tier).isEmpty()) return false;

        // The chance is taken before the bonus item is spent, so the bonus counts for this
        // attempt.
        double chance = successChance(player);
        TierCost cost = getCostForCurrentFull();
        consumeItem(player, ModItems.FUSION_FRAGMENT.get(), cost.fragments());
        consumeItem(player, cost.material(), cost.materialAmount());
        consumeItem(player, Items.f_42517_, cost.books());
        int chanceSlot = findBestChanceSlot(player);
        if (chanceSlot >= 0) {
            player.m_150109_().m_7407_(chanceSlot, 1);
        }

        RandomSource random = player.m_217043_();
        int result;
        if (random.m_188500_() < chance) {
            setTier(stack, tier + 1);
            result = RESULT_SUCCESS;
        } else if (tier > 0 && random.m_188500_() < PowerEnchantConfig.DEGRADE_CHANCE.get()) {
            int protectorSlot = findProtectorSlot(player);
            if (protectorSlot >= 0) {
                player.m_150109_().m_7407_(protectorSlot, 1);
                result = RESULT_PROTECTED;
            } else {
                setTier(stack, tier - 1);
                result = RESULT_DEGRADED;
            }
        } else {
            result = RESULT_FAIL;
        }

        data.m_8050_(PowerEnchantBlockEntity.DATA_COOLDOWN, PowerEnchantConfig.COOLDOWN_TICKS.get());
        data.m_8050_(PowerEnchantBlockEntity.DATA_RESULT, result);
        // The item was changed in place. Marking the slot changed saves the block entity and
        // sends the item, the cooldown and the result to clients.
        this.f_38839_.get(INPUT_SLOT).m_6654_();

        player.m_9236_().m_5594_(null, player.m_20183_(),
                result == RESULT_SUCCESS ? SoundEvents.f_11887_ : SoundEvents.f_11668_,
                SoundSource.BLOCKS, result == RESULT_SUCCESS ? 1.0f : 0.7f, result == RESULT_SUCCESS ? 1.0f : 1.1f);
        return true;
    }

    /**
     * Writes the new tier and, when "S" holds the primary stat (f), its value at that tier. The
     * sword's primary is not in "S": the attribute event reads it from "T".
     */
    private static void setTier(ItemStack stack, int tier) {
        CompoundTag tag = stack.m_41784_();
        tier = Mth.m_14045_(tier, 0, MAX_TIER);
        tag.m_128405_(UnifiedRarityUtil.NBT_TIER, tier);

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        String primaryKey = type != null ? StatRegistry.getPrimaryKey(type) : null;
        if (primaryKey == null || !tag.m_128425_(UnifiedRarityUtil.NBT_STATS, 9)) return;

        double value = StatRegistry.getValue(primaryKey, UnifiedRarityUtil.getCurrentRarityIndex(stack), tier);
        ListTag stats = tag.m_128437_(UnifiedRarityUtil.NBT_STATS, 10);
        for (int i = 0; i < stats.size(); i++) {
            CompoundTag stat = stats.m_128728_(i);
            if (stat.m_128471_("f")) {
                stat.m_128347_("v", value);
            }
        }
    }

    private double successChance(@Nullable Player player) {
        String rarityKey = getRarityKey(getInputStack());
        if (rarityKey.isEmpty()) return 0.0D;

        double chance = PowerEnchantCostsConfig.getBaseSuccessChance(rarityKey, getCurrentTier());
        int slot = player != null ? findBestChanceSlot(player) : -1;
        if (slot >= 0 && player.m_150109_().m_8020_(slot).m_41720_() instanceof EnchantChanceItem item) {
            // The percent is in points: 25 adds 0.25.
            chance += item.getPercent() / 100.0D;
        }
        return Mth.m_14008_(chance, 0.0D, 1.0D);
    }

    /**
     * The inventory index of the EnchantChanceItem with the highest percent, or -1.
     */
    private static int findBestChanceSlot(Player player) {
        Inventory inv = player.m_150109_();
        int best = -1;
        int bestPercent = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof EnchantChanceItem item && (best < 0 || item.getPercent() > bestPercent)) {
                best = i;
                bestPercent = item.getPercent();
            }
        }
        return best;
    }

    /**
     * The inventory index of a protector, the lowest kind first, or -1. Any of the three keeps
     * the tier.
     */
    private static int findProtectorSlot(Player player) {
        Item[] protectors = {ModItems.PROTECTOR_LOW.get(), ModItems.PROTECTOR_MEDIIUM.get(), ModItems.PROTECTOR_HIGH.get()};
        Inventory inv = player.m_150109_();
        for (Item protector : protectors) {
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack stack = inv.m_8020_(i);
                if (!stack.m_41619_() && stack.m_41720_() == protector) return i;
            }
        }
        return -1;
    }

    private static String getRarityKey(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return "";
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(UnifiedRarityUtil.NBT_RARITY)) return "";
        return tag.m_128461_(UnifiedRarityUtil.NBT_RARITY);
    }

    private static int countItem(Player player, Item item) {
        int count = 0;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) count += stack.m_41613_();
        }
        return count;
    }

    private static void consumeItem(Player player, Item item, int amount) {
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

    // ── Shift-click ───────────────────────────────────────────────────────────

    /**
     * The input goes back to the player inventory; from the inventory one item goes onto the
     * table when it fits there, else stacks move between the main inventory and the hotbar. No
     * range holds the source slot itself.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack source = slot.m_7993_();
        ItemStack copy = source.m_41777_();
        Slot input = this.f_38839_.get(INPUT_SLOT);

        if (index == INPUT_SLOT) {
            if (!this.m_38903_(source, INV_START, HOTBAR_END, true)) return ItemStack.f_41583_;
        } else if (input.m_5857_(source) && !input.m_6657_()) {
            input.m_5852_(source.m_41620_(1));
        } else if (index < HOTBAR_START) {
            if (!this.m_38903_(source, HOTBAR_START, HOTBAR_END, false)) return ItemStack.f_41583_;
        } else {
            if (!this.m_38903_(source, INV_START, HOTBAR_START, false)) return ItemStack.f_41583_;
        }

        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, source);
        return copy;
    }

    /**
     * Takes one typed item (sword, bow, shield, armour, staff, tool).
     */
    private static class InputSlot extends Slot {
        public InputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return !stack.m_41619_() && SimpleRestrictionUtil.getItemType(stack) != null;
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
}
