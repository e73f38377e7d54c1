package talvevio.weapon_rarity.block.secondaryreroll;

import talvevio.weapon_rarity.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the one item on the secondary reroll table. The menu's container reads and writes it
 * through getItem and setItem, whatever index it passes.
 */
public class SecondaryRerollBlockEntity extends BlockEntity {

    private ItemStack item = ItemStack.f_41583_;

    public SecondaryRerollBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SECONDARY_REROLL_BE.get(), pos, state);
    }

    public ItemStack getItem(int slot) {
        return item;
    }

    public void setItem(int slot, ItemStack stack) {
        this.item = stack;
        this.m_6596_();
        // Only the server sends the update, so the client's menu reads the same item for its stat
        // lines and cost.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty table writes no "Item" key.
        if (!item.m_41619_()) {
            tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without "Item" empties the table, so an update for a taken item clears the client's
        // copy too.
        this.item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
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
