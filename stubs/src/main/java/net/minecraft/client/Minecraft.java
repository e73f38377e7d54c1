// Stand-in for Minecraft (Minecraft 1.20.1 / Forge 47 / AttributeCore): the client singleton with its player, level, screen and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import standin.GameHost;

public class Minecraft {
    /** Stand-in: the fixed window size every screen is initialised with. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel level;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /**
     * Opening a screen initialises it at 427x240. The old screen is told it was removed; closing a
     * container screen (null) instead closes the container on both sides, as the close packet does:
     * the client player's and the server player's closeContainer() (each calls the menu's removed).
     */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && old != screen) {
            if (screen == null && old instanceof AbstractContainerScreen<?> containerScreen) {
                closeContainer(containerScreen);
            } else {
                old.removed();
            }
        }
        this.f_91080_ = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    private void closeContainer(AbstractContainerScreen<?> screen) {
        int containerId = screen.m_6262_().f_38840_;
        if (this.f_91074_ != null && this.f_91074_.f_36096_ == screen.m_6262_()) {
            this.f_91074_.closeContainer();
        } else {
            screen.removed();
        }
        GameHost host = GameHost.current();
        ServerPlayer server = host == null ? null : host.player;
        if (server != null && server.f_36096_ != server.inventoryMenu && server.f_36096_.f_38840_ == containerId) {
            server.closeContainer();
        }
    }

    /** One client tick: the open screen's tick. */
    public void tick() {
        if (this.f_91080_ != null) this.f_91080_.m_86600_();
    }

    /**
     * Stand-in: draws the open screen once with the pointer at (mouseX, mouseY), then posts
     * ScreenEvent.Render.Post on the game bus as the game does; returns what was drawn.
     */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        Screen screen = this.f_91080_;
        if (screen != null) {
            screen.m_88315_(graphics, mouseX, mouseY, 0.0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, 0.0F));
        }
        return graphics;
    }

    /** Stand-in: render with the pointer away from everything. */
    public GuiGraphics render() {
        return render(-1, -1);
    }

    /** Stand-in: a left click (press and release) at (x, y) on the open screen; true when the press was handled. */
    public boolean click(double x, double y) {
        Screen screen = this.f_91080_;
        if (screen == null) return false;
        boolean handled = screen.m_6375_(x, y, 0);
        if (this.f_91080_ == screen) screen.m_6348_(x, y, 0);
        return handled;
    }
}
