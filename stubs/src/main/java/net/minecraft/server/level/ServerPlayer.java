// Stand-in for ServerPlayer (Minecraft 1.20.1 / Forge 47): the server-side player with game mode, advancements and menus.
package net.minecraft.server.level;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkHooks;
import org.jetbrains.annotations.Nullable;
import standin.GameHost;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_;
    private final PlayerAdvancements advancements;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    /** Changes the game mode; the running game's client player follows. */
    public boolean setGameMode(GameType gameType) {
        boolean changed = f_8941_.changeGameModeForPlayer(gameType);
        LocalPlayer client = clientPlayer();
        if (client != null) client.gameType = gameType;
        return changed;
    }

    /** Stand-in: the op level; the running game's client player follows. */
    @Override
    public void setPermissionLevel(int level) {
        super.setPermissionLevel(level);
        LocalPlayer client = clientPlayer();
        if (client != null) client.setPermissionLevel(level);
    }

    /** The next container id (1..100, wrapping). */
    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /**
     * Closes the open menu, makes the provider's menu with the next id, opens it and posts
     * PlayerContainerEvent.Open; the client opens the bound screen, as the open-screen packet does
     * (the same path as NetworkHooks.openScreen without extra data).
     */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        NetworkHooks.openScreen(this, provider);
        return f_36096_ != inventoryMenu ? OptionalInt.of(f_36096_.f_38840_) : OptionalInt.empty();
    }

    /** The running game's client player, when this is the running game's server player. */
    @Nullable
    private LocalPlayer clientPlayer() {
        try {
            GameHost host = GameHost.current();
            if (host == null || host.player != this || host.minecraft == null) return null;
            return host.minecraft.f_91074_;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
