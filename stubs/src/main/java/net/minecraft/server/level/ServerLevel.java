// Stand-in for ServerLevel (Minecraft 1.20.1): the server level; block changes and block entity updates reach the client level.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import standin.GameHost;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(false);
    }

    /** The running game's client level, when there is one and it is not this level. */
    @Nullable
    private ClientLevel clientLevel() {
        try {
            GameHost host = GameHost.current();
            if (host == null || host.level != this || host.minecraft == null) return null;
            return host.minecraft.level;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sets the state on the client level too (as the block update packet would), then here. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        ClientLevel client = clientLevel();
        if (client != null) client.setBlock(pos, state, flags);
        return super.setBlock(pos, state, flags);
    }

    /**
     * sendBlockUpdated: the block entity's update tag (m_5995_) goes to the client level's block entity at pos
     * (made by its type if missing) through handleUpdateTag.
     */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        ClientLevel client = clientLevel();
        if (be == null || client == null) return;
        CompoundTag tag = be.m_5995_();
        BlockEntity clientBe = client.m_7702_(pos);
        if (clientBe == null) {
            clientBe = be.getType().create(pos, be.m_58900_());
            if (clientBe == null) return;
            client.setBlockEntity(clientBe);
        }
        clientBe.handleUpdateTag(tag);
    }

    /** sendParticles: no players to send to in the stand-in. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        return 0;
    }
}
