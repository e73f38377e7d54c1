/*
 * Client screen for the deconstructor menu, made of a 256×256 background, a centred title and
 * inventory label, and one image button. Clicking the button reports button id 0 for this menu
 * through the client's controller, so the actual work happens in the menu's button handling.
 * Layout comes from constants: two 54-pixel grids flank a 36-pixel button with 14-pixel gaps, 172
 * px in all, centred on x 128. The button overrides its own drawing to pick the hovered half of a
 * 36×30 sprite sheet and centre its label.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RarityDeconstructorScreen extends AbstractContainerScreen<RarityDeconstructorMenu> {

    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/rarity_deconstructor.png");

    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    // Tamaño del GUI
    private static final int GUI_WIDTH = 256;
    private static final int GUI_HEIGHT = 256;

    // Centro horizontal del GUI
    private static final int CENTER_X = GUI_WIDTH / 2; // 128

    // Constantes de layout compactado
    private static final int SLOT_SIZE = 18;
    private static final int GRID_SIZE = SLOT_SIZE * 3; // 54 px
    private static final int BUTTON_WIDTH = 36;
    /**
     * A height of 15 matches the 15-pixel step between the normal and hovered sprites in the
     * 30-pixel-tall button texture.
     */
    private static final int BUTTON_HEIGHT = 15;

    // Separación entre grid y botón
    private static final int GAP_GRID_BUTTON = 14;

    // Posiciones centradas horizontalmente
    // Total width = grid(54) + spacing(14) + button(36) + spacing(14) + grid(54) = 172
    private static final int TOTAL_WIDTH = GRID_SIZE + GAP_GRID_BUTTON + BUTTON_WIDTH + GAP_GRID_BUTTON + GRID_SIZE; // 172
    /**
     * START_X = 128 - 172/2 = 42, so the left grid spans 42–96 and the right grid spans 160–214.
     */
    private static final int START_X = CENTER_X - (TOTAL_WIDTH / 2); // Centrado

    private static final int GRID_A_X = START_X + 0; // Grid izquierdo (mismo que START_X)
    /**
     * 68 and 118 are fixed sums of the sizes above (54+14 and 54+14+36+14). Changing GRID_SIZE,
     * BUTTON_WIDTH or the gap without updating them moves the button and the right grid away from
     * the centred layout.
     */
    private static final int BUTTON_X = START_X + 68; // 54 + 14 spacing
    private static final int GRID_B_X = START_X + 118; // 54 + 14 + 36 + 14

    // Grid Y
    private static final int GRID_Y_START = 45;

    // Botón centrado verticalmente con el grid
    private static final int BUTTON_Y = GRID_Y_START + (GRID_SIZE / 2) - (BUTTON_HEIGHT / 2);

    // Posiciones Y de los slots del jugador y hotbar
    private static final int PLAYER_INV_Y = 140;
    private static final int HOTBAR_Y = 198;

    private ImageButton deconstructButton;

    public RarityDeconstructorScreen(RarityDeconstructorMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // The image size is set here, before init runs, so the centring in init and in the
        // background pass both use 256×256.
        this.f_97726_ = GUI_WIDTH;
        this.f_97727_ = GUI_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Top-left corner of the centred panel. For example, a 427-wide screen gives (427-256)/2 =
        // 85.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        int btnX = x + BUTTON_X;
        int btnY = y + BUTTON_Y;

        // The texture arguments are u 0, v 0, hover step 15 and a 36×30 sheet. The click handler
        // only sends the button press when both client fields it reads are non-null.
        deconstructButton = new ImageButton(btnX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT, 0, 0, 15,
                BTN_TEXTURE, BUTTON_WIDTH, 30, button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            }
        }, Component.m_237115_("button.weaponrarity.deconstruct")) {

            @Override
            public void m_87963_(GuiGraphics p_94672_, int p_94673_, int p_94674_, float p_94675_) {
                // This render replaces the default one, so hover handling is done here. Hovered
                // uses the lower sprite (v 15) and otherwise the upper one (v 0).
                boolean hovered = this.m_5953_(p_94673_, p_94674_);

                RenderSystem.setShaderTexture(0, BTN_TEXTURE);
                int vOffset = hovered ? BUTTON_HEIGHT : 0;
                p_94672_.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0, vOffset,
                        this.f_93618_, this.f_93619_, BUTTON_WIDTH, 30);

                Component buttonText = this.m_6035_();
                int textWidth = f_96547_.m_92852_(buttonText);
                // Centres the label. With a 36-wide button and 20-pixel text, textX = left + 18 -
                // 10 = left + 8. The +1 on Y lowers the text by one pixel.
                int textX = this.m_252754_() + (this.f_93618_ / 2) - (textWidth / 2);
                int textY = this.m_252907_() + (this.f_93619_ / 2) - (f_96547_.f_92710_ / 2) + 1;

                p_94672_.m_280614_(f_96547_, buttonText, textX, textY, 0xFFFFFF, false);
            }

            @Override
            public void m_7691_(double p_93371_, double p_93372_) {
                super.m_7691_(p_93371_, p_93372_);
                // Focus is cleared after the inherited release handling, so the button does not
                // keep a focused look once the mouse is let go.
                this.m_93692_(false);
            }
        };

        this.m_142416_(deconstructButton);
    }

    @Override
    protected void m_7286_(GuiGraphics p_283689_, float p_97788_, int p_97789_, int p_97790_) {
        // Same corner formula as init, so the background lines up with the button placed there.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        p_283689_.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics p_282954_, int p_281150_, int p_282536_, float p_282654_) {
        // The dimmed backdrop is drawn first, then the container and its widgets, then the
        // hovered-slot tooltip, so the tooltip sits on top.
        this.m_280273_(p_282954_);
        super.m_88315_(p_282954_, p_281150_, p_282536_, p_282654_);
        this.m_280072_(p_282954_, p_281150_, p_282536_);
    }

    @Override
    protected void m_280003_(GuiGraphics p_283080_, int p_283649_, int p_281886_) {
        // Centrar título horizontalmente
        int titleWidth = this.f_96547_.m_92852_(this.f_96539_);
        // Labels use panel-relative coordinates, so CENTER_X centres them within the 256-wide
        // panel. The inventory label at y 129 sits just above the player inventory at 140.
        int titleX = CENTER_X - (titleWidth / 2);
        p_283080_.m_280614_(this.f_96547_, this.f_96539_, titleX, 8, 0x404040, false);

        // Centrar "Inventory" horizontalmente
        int invLabelWidth = this.f_96547_.m_92852_(this.f_169604_);
        int invLabelX = CENTER_X - (invLabelWidth / 2);
        p_283080_.m_280614_(this.f_96547_, this.f_169604_, invLabelX, 129, 0x404040, false);
    }
}
