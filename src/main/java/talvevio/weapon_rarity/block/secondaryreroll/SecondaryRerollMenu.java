/*
 * Runs the menu for a block that rerolls the secondary stats on a single item. The block entity's
 * one slot appears as slot 0, followed by the player's armor, offhand, main inventory and hotbar
 * slots. Button id 0 runs the reroll on the server. The reroll checks the item's revealed flag and
 * the cost, takes fragments and emeralds, and rebuilds the item's "S" stat list. It then writes 1
 * or 2 into data slot 0, which the screen reads back through getRitualStatusLine.
 */
package talvevio.weapon_rarity.block.secondaryreroll;

import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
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
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Slot order is fixed and quick-move depends on it: 0 is the input, 1 to 5 are head, chest, legs,
 * feet and offhand, 6 to 32 are the main inventory, and 33 to 41 are the hotbar.
 */
public class SecondaryRerollMenu extends AbstractContainerMenu {
    /**
     * Shared by the main inventory and hotbar loops, so changing one offset shifts both grids
     * together.
     */
    public static final int PLAYER_INV_X_OFFSET = 40;
    public static final int PLAYER_INV_Y_OFFSET = 89;
    /**
     * Both currencies are charged in equal amounts, taken from getScaledCost.
     */
    public static final Item COST_FRAGMENT_ITEM = ModItems.FUSION_FRAGMENT.get();
    public static final Item COST_EMERALD_ITEM = Items.f_42616_;

    /**
     * Null in the client-side menu, so every getter that reads the item falls back to an empty
     * stack there.
     */
    @Nullable private final SecondaryRerollBlockEntity blockEntity;
    private final Container container;
    /**
     * Index 0 holds the ritual state (0 none, 1 success, 2 fail). It is a data slot, so the
     * client's menu gets the server's value and its status line shows.
     */
    private final ContainerData data;

    /**
     * For an empty slot entry, attrId is null, value is 0.0 and isEmpty is true.
     */
    public record SecondaryStatInfo(@Nullable ResourceLocation attrId, double value, boolean isEmpty, int slotTier, boolean isPercentage) {
        public @Nullable ResourceLocation attrId() {
            return attrId;
        }
    }

    /**
     * If data is null, a private one-slot data holder is used, so the ritual state is then not
     * shared with anything outside this menu.
     */
    public SecondaryRerollMenu(int id, Inventory playerInv, @Nullable SecondaryRerollBlockEntity be, @Nullable ContainerData data) {
        super(ModMenus.SECONDARY_REROLL_MENU.get(), id);
        this.blockEntity = be;
        // Every read and write goes to the block entity's slot 0, whatever index is passed, so the
        // menu and the block entity never hold separate copies of the item.
        this.container = be != null ? new SimpleContainer(1) {
            @Override
            public ItemStack m_8020_(int slot) { return be.getItem(0); }
            @Override
            public void m_6836_(int slot, ItemStack stack) {
                // Empty stacks are stored as they are; non-empty ones go through a derived stack
                // before they reach the block entity.
                if (!stack.m_41619_()) {
                    stack = stack.m_41777_();
                    stack.m_41764_(1);
                }
                be.setItem(0, stack);
            }
            @Override
            public ItemStack m_7407_(int slot, int amount) {
                // An empty slot returns the empty stack without touching the block entity;
                // otherwise the remaining stack is written back after the split.
                ItemStack st = be.getItem(0);
                if (st.m_41619_()) {
                    return ItemStack.f_41583_;
                }
                ItemStack res = st.m_41620_(amount);
                be.setItem(0, st);
                return res;
            }
            @Override
            public ItemStack m_8016_(int slot) {
                ItemStack res = be.getItem(0);
                be.setItem(0, ItemStack.f_41583_);
                return res;
            }
            @Override public int m_6893_() { return 1; }
        } : new SimpleContainer(1);

        // Added first so it is index 0, which quick-move and the button logic rely on.
        this.m_38897_(new RerollInputSlot(this.container, 0, 28, 50));

        // 39 down to 36 are the player inventory's armor indices, head to feet; each ArmorSlot
        // only takes items whose equipment slot matches.
        this.m_38897_(new ArmorSlot(playerInv, 39, 9, 159, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, 9, 177, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, 9, 195, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, 9, 213, EquipmentSlot.FEET));
        // Inventory index 40 is the offhand; it becomes menu slot 5 and accepts any item.
        m_38897_(new OffhandSlot(playerInv, 40, 9, 231));

        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);
        // Registered after all slots so it is the menu's only data slot, index 0.
        this.data = data != null ? data : new SimpleContainerData(1);
        m_38884_(this.data);
    }

    /**
     * Client-side constructor: it has no block entity, so the center item reads as empty and the
     * button path returns early.
     */
    public SecondaryRerollMenu(int id, Inventory playerInv) {
        this(id, playerInv, null, new SimpleContainerData(1));
    }

    // The client's menu has no block entity; the server's closes once its block is gone or out of reach.
    @Override public boolean m_6875_(Player p) { return blockEntity == null || Container.m_272074_(blockEntity, p); }

    /**
     * Inventory indices 9 to 35 map to a 3 by 9 grid; for example, row 2, col 8 gives index 8 + 18
     * + 9 = 35 at x = 40 + 8 + 144 = 192, y = 89 + 84 + 36 = 209.
     */
    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9,
                        PLAYER_INV_X_OFFSET + 8 + col * 18, PLAYER_INV_Y_OFFSET + 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 sit in one row at y = 89 + 84 + 58 = 231, below the main grid.
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X_OFFSET + 8 + col * 18,
                    PLAYER_INV_Y_OFFSET + 84 + 58));
        }
    }

    @Override
    public ItemStack m_7648_(Player pl, int idx) {
        // An index outside the slot list returns an empty stack, which ends the quick-move without
        // changing anything.
        if (idx < 0 || idx >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(idx);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean merged = false;

        // Moving out of the input slot may land in any later slot, including the armor and offhand
        // slots.
        if (idx == 0) {
            merged = m_38903_(stack, 1, this.f_38839_.size(), true);
        } else if (this.f_38839_.get(0).m_5857_(stack) && !this.f_38839_.get(0).m_6657_()) {
            ItemStack single = stack.m_41777_();
            single.m_41764_(1);
            this.f_38839_.get(0).m_5852_(single);
            stack.m_41774_(1);
            merged = true;
        } else if (idx >= 6 && idx < 33) {
            // The main inventory moves to the hotbar, and the hotbar, armor and offhand to the
            // main inventory, so the target range never holds the source slot.
            merged = m_38903_(stack, 33, this.f_38839_.size(), false);
        } else {
            merged = m_38903_(stack, 6, 33, false);
        }

        // Returning an empty stack when nothing moved tells the caller to stop repeating the
        // quick-move.
        if (!merged) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // The returned value is the copy taken before merging, not what is left in the slot.
        slot.m_142406_(pl, stack);
        return copy;
    }

    @Override
    public boolean m_6366_(Player pl, int id) {
        // Only id 0 is a reroll request; any other id is rejected.
        if (id != 0) {
            return false;
        }
        onRerollServer(pl);
        return true;
    }

    /**
     * Sums the counts of every matching stack across all of the player's inventory slots,
     * including armor and offhand.
     */
    private int countItem(Player pl, Item item) {
        int total = 0;
        for (int i = 0; i < pl.m_150109_().m_6643_(); ++i) {
            ItemStack st = pl.m_150109_().m_8020_(i);
            if (!st.m_41619_() && st.m_41720_() == item) {
                total += st.m_41613_();
            }
        }
        return total;
    }

    /**
     * Drains matching stacks in slot order; for example, needing 5 with stacks of 3 and 4 takes 3
     * from the first and 2 from the second. If fewer exist, it removes what is there and stops at
     * the end.
     */
    private void consumeItem(Player pl, Item item, int amt) {
        for (int i = 0; i < pl.m_150109_().m_6643_() && amt > 0; ++i) {
            ItemStack st = pl.m_150109_().m_8020_(i);
            if (!st.m_41619_() && st.m_41720_() == item) {
                int remove = Math.min(amt, st.m_41613_());
                st.m_41774_(remove);
                amt -= remove;
                if (st.m_41619_()) {
                    pl.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /**
     * A negative index from the rarity lookup is treated as 0, the cheapest tier.
     */
    private int getRarityIndex(ItemStack weapon) {
        int idx = UnifiedRarityUtil.getCurrentRarityIndex(weapon);
        return idx < 0 ? 0 : idx;
    }

    /**
     * Rarity 0 to 2 costs 3; above that, each step adds 2, so rarity 3 costs 5 and rarity 5 costs
     * 9.
     */
    private int getScaledCost(ItemStack weapon) {
        int rarity = getRarityIndex(weapon);
        return rarity < 3 ? 3 : 3 + (rarity - 2) * 2;
    }

    private boolean isValidRerollType(ItemStack stack) {
        return SimpleRestrictionUtil.getItemType(stack) != null;
    }

    /**
     * The cost only counts as revealed when the item carries an "R" key and has a recognized type;
     * otherwise the need getters report -1.
     */
    public boolean hasRevealedCost() {
        ItemStack wpn = getCenterItem();
        return !wpn.m_41619_()
                && wpn.m_41782_()
                && wpn.m_41783_() != null
                && wpn.m_41783_().m_128441_("R")
                && isValidRerollType(wpn);
    }

    private boolean hasEnoughCost(Player pl) {
        ItemStack wpn = getCenterItem();
        int amt = getScaledCost(wpn);
        return hasRevealedCost()
                && countItem(pl, COST_FRAGMENT_ITEM) >= amt
                && countItem(pl, COST_EMERALD_ITEM) >= amt;
    }

    public int getFragmentsHave(Player pl) {
        return countItem(pl, COST_FRAGMENT_ITEM);
    }

    public int getEmeraldsHave(Player pl) {
        return countItem(pl, COST_EMERALD_ITEM);
    }

    public int getFragmentsNeed() {
        return hasRevealedCost() ? getScaledCost(getCenterItem()) : -1;
    }

    /**
     * The emerald cost always equals the fragment cost.
     */
    public int getEmeraldsNeed() {
        return getFragmentsNeed();
    }

    /**
     * The primary entry and entries without an "a" key are left out, as are entries naming an
     * attribute the registry does not know. Empty entries stay in as placeholders, so slots keep
     * their order.
     */
    public List<SecondaryStatInfo> getSecondaryStats() {
        List<SecondaryStatInfo> out = new ArrayList<>();
        ItemStack wpn = getCenterItem();
        if (wpn.m_41619_()
                || !wpn.m_41782_()
                || wpn.m_41783_() == null) {
            return out;
        }
        CompoundTag tag = wpn.m_41783_();
        if (!tag.m_128425_("S", 9)) {
            return out;
        }
        // If "S" exists but holds something other than compounds, this reads as empty and nothing
        // is added.
        ListTag ls = tag.m_128437_("S", 10);

        for (int i = 0; i < ls.size(); ++i) {
            CompoundTag sTag = ls.m_128728_(i);
            boolean isEmpty = sTag.m_128471_("e");
            int starTier = sTag.m_128451_("st");
            if (isEmpty) {
                out.add(new SecondaryStatInfo(null, 0.0, true, starTier, false));
                continue;
            }
            // The "f" flag marks the primary stat written by createStatNBT with isPrimary true.
            if (sTag.m_128471_("f") || !sTag.m_128441_("a")) {
                continue;
            }
            ResourceLocation rl = ResourceLocation.m_135820_(sTag.m_128461_("a"));
            if (rl == null || ForgeRegistries.ATTRIBUTES.getValue(rl) == null) {
                continue;
            }
            out.add(new SecondaryStatInfo(
                    rl,
                    sTag.m_128459_("v"),
                    false,
                    starTier,
                    sTag.m_128471_("p")
            ));
        }
        return out;
    }

    /**
     * The success path follows a fixed order: take the cost, rebuild the stats, store the stack,
     * then sync, play the sound and set state 1.
     */
    private void onRerollServer(Player pl) {
        // The client menu and client levels stop here, so cost is only taken and stats only rolled
        // on the server.
        if (blockEntity == null
                || blockEntity.m_58904_() == null
                || blockEntity.m_58904_().m_5776_()) return;

        ItemStack wpn = blockEntity.getItem(0);
        if (wpn.m_41619_()
                || !wpn.m_41782_()
                || !hasRevealedCost()
                || !hasEnoughCost(pl)) {
            // State 2 is written and broadcast right away, so the screen shows the failure message
            // without any cost taken.
            data.m_8050_(0, 2);
            m_38946_();
            return;
        }

        // Type and rarity are read before the cost is removed and the stats are rebuilt.
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(wpn);
        int rarity = getRarityIndex(wpn);
        // getScaledCost is called again for each currency, and the item is unchanged between the
        // two calls, so both take the same amount.
        consumeItem(pl, COST_FRAGMENT_ITEM, getScaledCost(wpn));
        consumeItem(pl, COST_EMERALD_ITEM, getScaledCost(wpn));
        rerollSecondaryStats(wpn, pl, rarity, type);
        // Stores a new stack built from the rerolled one, so the block entity's setter runs before
        // the entity is marked changed.
        blockEntity.setItem(0, wpn.m_41777_());
        blockEntity.m_6596_();
        m_38946_();

        if (blockEntity.m_58904_() instanceof ServerLevel sl) {
            sl.m_5594_(
                    null,
                    blockEntity.m_58899_(),
                    SoundEvents.f_11887_,
                    SoundSource.BLOCKS,
                    1f,
                    0.8f
            );
        }
        // Set last, after the second broadcast, so the success state follows the updated item.
        data.m_8050_(0, 1);
        m_38946_();
    }

    /**
     * Only armor gets an equipment slot; every other type passes null into the stat roll.
     */
    private EquipmentSlot getEquipmentSlot(ItemStack stack, UnifiedRarityUtil.ItemType type) {
        if (type == UnifiedRarityUtil.ItemType.ARMOR) {
            return LivingEntity.m_147233_(stack);
        }
        return null;
    }

    /**
     * Replaces the whole "S" list instead of editing it. The item's "T" star tier sets how many
     * rolled slots appear: for example, T = 12 gives the primary plus slots for tiers 5 and 10,
     * with no entry at all for 15.
     */
    private void rerollSecondaryStats(ItemStack weapon, Player pl, int rarity, UnifiedRarityUtil.ItemType type) {
        CompoundTag tag = weapon.m_41784_();
        ListTag ls = new ListTag();
        List<String> usedTypes = new ArrayList<>();
        int starTier = tag.m_128451_("T");
        EquipmentSlot slot = getEquipmentSlot(weapon, type);
        // With no primary definition for the type, the list holds only rolled slots.
        StatRegistry.StatDefinition primaryDef = StatRegistry.getPrimary(type);
        if (primaryDef != null) {
            CompoundTag primaryTag = createStatNBT(
                    primaryDef.attributeId(),
                    StatRegistry.getValue(StatRegistry.getPrimaryKey(type), rarity, starTier),
                    true,
                    primaryDef.isPercentage(),
                    primaryDef.operation(),
                    false,
                    0
            );
            ls.add(primaryTag);
        }
        // usedTypes is shared by the three calls, so each roll is given the keys already picked by
        // earlier ones.
        addRerolledSlot(ls, tag, pl, rarity, type, slot, usedTypes, 5, starTier >= 5);
        addRerolledSlot(ls, tag, pl, rarity, type, slot, usedTypes, 10, starTier >= 10);
        addRerolledSlot(ls, tag, pl, rarity, type, slot, usedTypes, 15, starTier >= 15);
        tag.m_128365_("S", ls);
    }

    /**
     * Locked tiers add nothing at all, not even an empty placeholder.
     */
    private void addRerolledSlot(
            ListTag list,
            CompoundTag nbt,
            Player pl,
            int rarity,
            UnifiedRarityUtil.ItemType type,
            EquipmentSlot slot,
            List<String> usedTypes,
            int starTier,
            boolean unlocked
    ) {
        if (!unlocked) {
            return;
        }

        UnifiedRarityUtil.StatResult result = UnifiedRarityUtil.rollRandomStat(
                pl.m_9236_().m_213780_(), rarity, starTier, usedTypes, type, slot
        );

        // When the roll gives nothing, an empty-slot entry keeps the tier's place in the list.
        if (result == null) {
            list.add(createEmptySlotNBT(starTier));
        } else {
            list.add(createStatNBT(
                    result.attribute(), result.value(), false, result.isPercentage(), result.operation(), true, starTier
            ));
            // Only real stats add a key; empty slots do not.
            usedTypes.add(result.key());
        }
    }

    /**
     * Every entry gets the same keys, with "e" false, so getSecondaryStats can tell stats from
     * empty slots by "e" alone.
     */
    private CompoundTag createStatNBT(
            ResourceLocation id,
            double value,
            boolean isPrimary,
            boolean isPercentage,
            AttributeModifier.Operation operation,
            boolean isRerolled,
            int starTier
    ) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("a", id.toString());
        tag.m_128347_("v", value);
        tag.m_128379_("f", isPrimary);
        tag.m_128379_("p", isPercentage);
        tag.m_128379_("e", false);
        tag.m_128379_("tg", isRerolled);
        tag.m_128405_("st", starTier);
        tag.m_128359_("op", operation.name());
        return tag;
    }

    /**
     * Marks the entry as empty and rerolled, with a fixed attribute string and the addition
     * operation.
     */
    private CompoundTag createEmptySlotNBT(int starTier) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("a", "weaponrarity:empty_slot");
        // For empty slots, "v" holds the star tier rather than a stat value.
        tag.m_128347_("v", starTier);
        tag.m_128379_("f", false);
        tag.m_128379_("p", false);
        tag.m_128379_("e", true);
        tag.m_128379_("tg", true);
        tag.m_128405_("st", starTier);
        tag.m_128359_("op", AttributeModifier.Operation.ADDITION.name());
        return tag;
    }

    /**
     * Fragment count and fragment need double as the generic cost pair.
     */
    public int getCostHave(Player pl) {
        return getFragmentsHave(pl);
    }

    public int getCostNeed() {
        return getFragmentsNeed();
    }

    /**
     * Reads the block entity live, so every cost and stat getter reflects the current item.
     */
    public ItemStack getCenterItem() {
        return blockEntity != null ? blockEntity.getItem(0) : ItemStack.f_41583_;
    }

    /**
     * Returns null while the state is 0, so callers must handle a missing line.
     */
    public Component getRitualStatusLine() {
        if (data.m_6413_(0) == 1) {
            return Component.m_237115_("message.weaponrarity.reroll_success");
        }
        if (data.m_6413_(0) == 2) {
            return Component.m_237115_("message.weaponrarity.reroll_fail");
        }
        return null;
    }

    // =========================================================================
    // Restricted Slot Classes
    // =========================================================================
    private static class RerollInputSlot extends Slot {
        RerollInputSlot(Container container, int idx, int x, int y) {
            super(container, idx, x, y);
        }
        @Override
        public boolean m_5857_(ItemStack st) {
            return !st.m_41619_() && SimpleRestrictionUtil.getItemType(st) != null;
        }
        /**
         * Both limits are 1, so the slot never holds more than one item.
         */
        @Override public int m_6641_() { return 1; }
        @Override public int m_5866_(ItemStack st) { return 1; }
    }

    /**
     * Accepts a stack only when its equipment slot matches the slot this was built for; others are
     * refused.
     */
    private static class ArmorSlot extends Slot {
        private final EquipmentSlot type;
        ArmorSlot(Inventory inv, int idx, int x, int y, EquipmentSlot type) {
            super(inv, idx, x, y);
            this.type = type;
        }
        @Override
        public boolean m_5857_(ItemStack st) {
            return LivingEntity.m_147233_(st) == type;
        }
    }

    /**
     * Places no limit on what goes into the offhand.
     */
    private static class OffhandSlot extends Slot {
        OffhandSlot(Inventory inv, int idx, int x, int y) {
            super(inv, idx, x, y);
        }
        @Override
        public boolean m_5857_(ItemStack st) {
            return true;
        }
    }
}
