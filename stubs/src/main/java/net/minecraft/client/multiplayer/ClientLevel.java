// Stand-in for ClientLevel (Minecraft 1.20.1): the client's copy of the level (filled by the server level's updates).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** sendBlockUpdated: the client only re-renders; nothing to do. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }
}
