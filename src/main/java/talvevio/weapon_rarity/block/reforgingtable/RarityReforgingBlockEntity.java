/*
 * Keeps a reforging table's cooldown and last reforge result in a two-slot ContainerData that
 * menus share, counts the cooldown down on each server tick, and writes both values to saved data
 * and to the block update tag. Every setter, and the ticker while a cooldown runs, ends by calling
 * syncToClient, so each change goes out in the same call. The rotation angle is kept apart from
 * all of this and is never stored.
 */
package talvevio.weapon_rarity.block.reforgingtable;

import talvevio.weapon_rarity.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RarityReforgingBlockEntity extends BlockEntity {

    public static final int COOLDOWN_TICKS = 40;

    /**
     * These codes are stored in data slot 1; RESULT_NONE (0) is what clearLastResult and the
     * ticker write back.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_SUCCESS = 2;

    /**
     * Slot 0 holds the remaining cooldown in ticks and slot 1 holds a RESULT_ code; getData
     * returns this same object, so menus built from it see every change the ticker makes.
     */
    private final ContainerData data = new SimpleContainerData(2);
    /**
     * Not written to any tag below, so a newly built entity starts again from 0.
     */
    private float rotation;

    public RarityReforgingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RARITY_REFORGING_BE.get(), pos, state);
    }

    /**
     * Counts the cooldown down by one per server tick and stops at zero; this ticker is the only
     * place it is counted, so a 40-tick cooldown lasts 40 ticks. On the tick it ends the last
     * result is cleared, which ends the screen's status line. Every nonzero tick also syncs, so a
     * 40-tick cooldown sends 40 updates.
     */
    public void serverTick() {
        int cooldown = data.m_6413_(0);
        if (cooldown > 0) {
            data.m_8050_(0, cooldown - 1);
            if (cooldown == 1) {
                data.m_8050_(1, RESULT_NONE);
            }
            m_6596_();
            syncToClient();
        }
    }

    public ContainerData getData() {
        return data;
    }

    public int getCooldown() {
        return data.m_6413_(0);
    }

    /**
     * Negative input is clamped, so setCooldown(-5) stores 0 and isOnCooldown then returns false.
     */
    public void setCooldown(int ticks) {
        data.m_8050_(0, Math.max(0, ticks));
        m_6596_();
        syncToClient();
    }

    public boolean isOnCooldown() {
        return getCooldown() > 0;
    }

    public int getLastResult() {
        return data.m_6413_(1);
    }

    /**
     * The value is stored as given, with no check against the RESULT_ codes.
     */
    public void setLastResult(int result) {
        data.m_8050_(1, result);
        m_6596_();
        syncToClient();
    }

    public void clearLastResult() {
        data.m_8050_(1, RESULT_NONE);
        m_6596_();
        syncToClient();
    }

    /**
     * Every write above ends here; while f_58857_ is null or m_5776_ returns true it does nothing,
     * so the write only changes data.
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * The keys Cooldown and LastResult are also used by the load method, the update tag and
     * handleUpdateTag, so renaming one means changing all four places.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Cooldown", data.m_6413_(0));
        tag.m_128405_("LastResult", data.m_6413_(1));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        data.m_8050_(0, tag.m_128451_("Cooldown"));
        data.m_8050_(1, tag.m_128451_("LastResult"));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("Cooldown", data.m_6413_(0));
        tag.m_128405_("LastResult", data.m_6413_(1));
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        data.m_8050_(0, tag.m_128451_("Cooldown"));
        data.m_8050_(1, tag.m_128451_("LastResult"));
    }

    /**
     * Adds 0.5 on each call, so the speed depends on how often this is called, not on elapsed
     * time; from 359.5 the next call reaches 360 and returns 0, so one full turn takes 720 calls.
     */
    public float getRenderingRotation() {
        rotation += 0.5f;

        if (rotation >= 360f) {
            rotation = 0f;
        }

        return rotation;
    }
}
