/*
 * Holds the per-block state for the infusion block: a one-slot ContainerData, the coloured title,
 * and a rotation counter used for rendering. The save and load overrides add nothing beyond the
 * base class. The update packet is built from this entity, and the update tag comes from
 * m_187482_.
 */
package talvevio.weapon_rarity.block.raritytable;

import talvevio.weapon_rarity.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RarityInfusionBlockEntity extends BlockEntity {

    /**
     * The tag methods below neither write nor read this value, so it starts at 0 each time the
     * entity is created.
     */
    private float rotation; // クライアント側の回転用変数

    /**
     * One value, the size of the data store the server's menu registers, so the client's menu
     * built from it has the same data slots.
     */
    private final ContainerData data = new SimpleContainerData(1);

    public RarityInfusionBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RARITY_INFUSION_BE.get(), pos, state);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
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

    public ContainerData getData() {
        return data;
    }

    public Component getDisplayName() {
        // Uses the same key and colour as the title the block uses when it opens its menu.
        return Component.m_237115_("container.weaponrarity.Infusion_table").m_130938_(style -> style.m_178520_(0xFFD700));
    }

    // クライアント側のレンダリングで使用する回転値
    public float getRenderingRotation() {
        // Each call advances the angle by 0.5 degrees, so the result depends on how often it is
        // called, not on game time. Starting from 0, call n returns 0.5n until the 720th call
        // reaches 360 and returns 0.
        rotation += 0.5f;
        if (rotation >= 360) {
            rotation = 0;
        }
        return rotation;
    }
}
