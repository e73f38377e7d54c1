package talvevio.weapon_rarity.block.powerenchant;

import talvevio.weapon_rarity.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the power enchant table's input item, which rests on the table and is drawn by
 * PowerEnchantBER, and the cooldown and last result of the menu. Everything is saved with the
 * block and sent to clients.
 */
public class PowerEnchantBlockEntity extends BlockEntity {

    /**
     * Data indices: 0 the cooldown in ticks, 1 the last result (one of PowerEnchantMenu's RESULT_
     * values), 2 the bookshelf power the server's menu last counted. Only 0 and 1 are saved.
     */
    public static final int DATA_COOLDOWN = 0;
    public static final int DATA_RESULT = 1;
    public static final int DATA_BOOKSHELVES = 2;
    public static final int DATA_COUNT = 3;

    /**
     * Like the vanilla enchanting table, at most 15 bookshelves are counted.
     */
    public static final int MAX_BOOKSHELF_POWER = 15;

    /**
     * One slot. Every change is marked dirty and sent to clients, so the renderer shows what the
     * menu put in.
     */
    private final SimpleContainer inventory = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            PowerEnchantBlockEntity.this.m_6596_();
            PowerEnchantBlockEntity.this.syncToClient();
        }
    };

    private final ContainerData data = new SimpleContainerData(DATA_COUNT);

    public PowerEnchantBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POWER_ENCHANT_TABLE_BE.get(), pos, state);
    }

    public SimpleContainer getInventory() {
        return inventory;
    }

    public ItemStack getItem() {
        return inventory.m_8020_(0);
    }

    public ContainerData getData() {
        return data;
    }

    /**
     * Counts the cooldown down by one per server tick and stops at zero. On the tick it ends the
     * last result is cleared too, so the next attempt's result reaches the client even when it
     * equals the previous one.
     */
    public void serverTick() {
        int cooldown = data.m_6413_(DATA_COOLDOWN);
        if (cooldown <= 0) return;

        data.m_8050_(DATA_COOLDOWN, cooldown - 1);
        m_6596_();
        if (cooldown == 1) {
            data.m_8050_(DATA_RESULT, 0);
            syncToClient();
        }
    }

    /**
     * Counts bookshelves the way the vanilla enchanting table does: the ring of positions two
     * blocks out (dx or dz of ±2, dx and dz in -2..2) at the table's height and one above, each
     * counted only when the block between it and the table is air. For example, a shelf at
     * (2, 0, 1) needs air at (1, 0, 0).
     */
    public int getBookshelfPower() {
        if (f_58857_ == null) return 0;

        int power = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) != 2 && Math.abs(dz) != 2) continue;
                for (int dy = 0; dy <= 1; dy++) {
                    BlockPos shelf = f_58858_.m_7918_(dx, dy, dz);
                    BlockPos gap = f_58858_.m_7918_(dx / 2, dy, dz / 2);
                    if (f_58857_.m_8055_(shelf).m_60713_(Blocks.f_50078_) && f_58857_.m_8055_(gap).m_60795_()) {
                        power++;
                    }
                }
            }
        }
        return Math.min(power, MAX_BOOKSHELF_POWER);
    }

    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These keys must match the ones read back in load.
        ItemStack stack = inventory.m_8020_(0);
        if (!stack.m_41619_()) {
            tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        }
        tag.m_128405_("Cooldown", data.m_6413_(DATA_COOLDOWN));
        tag.m_128405_("LastResult", data.m_6413_(DATA_RESULT));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without "Item" empties the slot, so an update sent after the item was taken
        // clears the client's copy.
        inventory.m_6836_(0, tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_);
        data.m_8050_(DATA_COOLDOWN, tag.m_128451_("Cooldown"));
        data.m_8050_(DATA_RESULT, tag.m_128451_("LastResult"));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }
}
