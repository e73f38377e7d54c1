/*
 * Draws the infusion table's container screen: a 256-pixel-square background, a custom image
 * button, the stone's target rarity with its chance, and a copper cost readout with a tooltip. The
 * menu supplies every position and synced value, and the screen only reads them, except when the
 * button sends id 0 through m_105208_. m_181908_ sets the button's active flag from the same three
 * checks that onInfuseButtonPressed repeats, so a click still does nothing if state changed in
 * between. m_88315_ draws its overlays after the inherited drawing, and most horizontal positions
 * share a centre of getCenterX() minus 10.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class RarityInfusionScreen extends AbstractContainerScreen<RarityInfusionMenu> {

    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/rarity_infusion.png");

    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    /**
     * Twelve is the on-screen size of a 16-pixel item icon drawn at 0.75 scale, and it sets both
     * the text offset and the tooltip hit square.
     */
    private static final int COST_ICON_SIZE = 12;

    private static final DecimalFormat PERCENT_FORMAT;

    static {
        // Locale.US symbols keep the decimal separator a period whatever the player's locale, and
        // the "0.#" pattern shows at most one decimal, so 12.345 prints as 12.3 and 50.0 as 50.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        PERCENT_FORMAT = new DecimalFormat("0.#", symbols);
    }

    private Button infuseButton;
    /**
     * Built once per screen from the menu's cost item and reused for both the icon and its
     * tooltip.
     */
    private final ItemStack copperCostStack;
    /**
     * Recomputed every frame in renderCopperCost before being read there, so they carry nothing
     * between frames.
     */
    private int copperCostX;
    private int copperCostY;

    public RarityInfusionScreen(RarityInfusionMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 256 by 256 is the panel size that every centring step subtracts from f_96543_ and
        // f_96544_ before halving.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
        this.copperCostStack = new ItemStack(RarityInfusionMenu.COST_COPPER_ITEM);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        int btnWidth = 55;
        int btnHeight = 15;
        // Example: with getCenterX() 128 and panel origin x 100, btnX = 100 + 128 - 27 - 10 = 191.
        // The extra -10 matches the shifted centre used for the rarity line and the title.
        int btnX = x + this.f_97732_.getCenterX() - (btnWidth / 2) - 10;
        int btnY = y + 78;

        // The texture is 55 by 30 and holds two stacked 15-pixel sprites; the anonymous subclass
        // replaces the inherited drawing with its own.
        infuseButton = new ImageButton(
                btnX, btnY, btnWidth, btnHeight,
                0, 0, btnHeight,
                BTN_TEXTURE,
                btnWidth, btnHeight * 2,
                b -> onInfuseButtonPressed(),
                Component.m_237115_("button.weaponrarity.infuse_rarity")
        ) {
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                // An invisible button draws nothing, label included.
                if (!this.f_93624_) return;

                // Requiring f_93623_ keeps an inactive button on the upper sprite even while the
                // cursor is over it.
                boolean actuallyHovered = this.f_93623_ && this.m_5953_(mouseX, mouseY);

                RenderSystem.setShaderTexture(0, BTN_TEXTURE);

                // Hovered sprite sits in the lower half of the texture
                int yOffset = actuallyHovered ? 15 : 0;

                gfx.m_280163_(
                        BTN_TEXTURE,
                        this.m_252754_(),
                        this.m_252907_(),
                        0.0F,
                        yOffset,
                        this.f_93618_,
                        this.f_93619_,
                        55,
                        30
                );

                Component btnLabel = this.m_6035_();
                int textWidth = RarityInfusionScreen.this.f_96547_.m_92852_(btnLabel);
                // Centres the label: a 55-wide button with 40-pixel text starts it 27 - 20 = 7
                // pixels in, and the +1 in textY nudges it down one pixel.
                int textX = this.m_252754_() + (this.f_93618_ / 2) - (textWidth / 2);
                int textY = this.m_252907_() + (this.f_93619_ / 2) - (RarityInfusionScreen.this.f_96547_.f_92710_ / 2) + 1;

                gfx.m_280614_(RarityInfusionScreen.this.f_96547_, btnLabel, textX, textY, 0xFFFFFF, false);
            }

            @Override
            public void m_7691_(double mouseX, double mouseY) {
                // m_93692_(false) follows the inherited handling of this event, the same call made
                // after a click is sent.
                super.m_7691_(mouseX, mouseY);
                this.m_93692_(false);
            }
        };

        // Hands the button to m_142416_, and the reference stays in infuseButton so that m_181908_
        // can update it.
        this.m_142416_(infuseButton);
    }

    private void onInfuseButtonPressed() {
        if (this.f_96541_ == null || this.f_96541_.f_91072_ == null) return;

        ItemStack weapon = this.f_97732_.getWeaponItem();
        ItemStack stone = this.f_97732_.getStoneItem();

        // These checks repeat the conditions behind the active flag, since the slots or the sync
        // state may have changed after the last update.
        if (weapon.m_41619_() || stone.m_41619_()) return;
        if (!this.f_97732_.isSyncedDataReady()) return;

        int buttonId = 0;
        // Sends button id 0 with the menu's f_38840_. This screen uses no other id.
        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, buttonId);
        this.infuseButton.m_93692_(false);
    }

    @Override
    public void m_181908_() {
        super.m_181908_();

        ItemStack weapon = this.f_97732_.getWeaponItem();
        ItemStack stone = this.f_97732_.getStoneItem();

        // Visibility is forced on at every call and only the active flag varies, so the button
        // stays drawn but shows no hover sprite while inputs are missing.
        this.infuseButton.f_93624_ = true;
        this.infuseButton.f_93623_ = !weapon.m_41619_()
                && !stone.m_41619_()
                && this.f_97732_.isSyncedDataReady();
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, BG_TEXTURE);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // m_280273_ runs before the inherited drawing and m_280072_ runs after the overlays, so
        // the overlays are drawn between them.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Same shifted centre as the button, so the rarity text lines up with it.
        int centerX = x + this.f_97732_.getCenterX() - 10;

        renderTargetInfo(gfx, centerX, y);
        renderCopperCost(gfx, x, y, centerX, mouseX, mouseY);

        this.m_280072_(gfx, mouseX, mouseY);
    }

    private void renderTargetInfo(GuiGraphics gfx, int centerX, int y) {
        ItemStack stone = this.f_97732_.getStoneItem();

        // The checks go from slot to sync to key, so an empty stone slot reads "No stone" even
        // before synced data arrives. Every message is centred at the same label height.
        if (stone.m_41619_()) {
            gfx.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("No stone"),
                    centerX,
                    y + this.f_97732_.getRarityLabelY() - 2,
                    0x9A9A9A
            );
            return;
        }

        if (!this.f_97732_.isSyncedDataReady()) {
            gfx.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("Syncing..."),
                    centerX,
                    y + this.f_97732_.getRarityLabelY() - 2,
                    0xAAAAAA
            );
            return;
        }

        String rarityKey = this.f_97732_.getSyncedStoneTargetRarityKey();
        double chancePercent = this.f_97732_.getSyncedStoneChancePercent();

        // A null or blank key from synced data shows a red "Invalid stone" instead of an empty
        // line.
        if (rarityKey == null || rarityKey.isBlank()) {
            gfx.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("Invalid stone"),
                    centerX,
                    y + this.f_97732_.getRarityLabelY() - 2,
                    0xFF5555
            );
            return;
        }

        // Example: key "rare" at 12.345 becomes "RARE - 12.3%". The style colour from
        // getRarityColor overrides the white passed to the draw call, and the lookup uses the key
        // before upper-casing.
        int color = getRarityColor(rarityKey);
        String chanceText = formatPercent(chancePercent);

        Component line = Component.m_237113_(rarityKey.toUpperCase() + " - " + chanceText)
                .m_130938_(style -> style.m_178520_(color));

        gfx.m_280653_(
                this.f_96547_,
                line,
                centerX,
                y + this.f_97732_.getRarityLabelY() - 2,
                0xFFFFFF
        );
    }

    private void renderCopperCost(GuiGraphics gfx, int x, int y, int centerX, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;

        int have = this.f_97732_.getCostHave(this.f_96541_.f_91074_);
        int need = this.f_97732_.getCostNeed();
        String costText = have + "/" + need;
        // Green only when have meets or exceeds need, so 5/5 is green and 3/5 is red.
        int color = have >= need ? 0x00FF00 : 0xFF5555;

        int costY = y + this.f_97732_.getCostLabelY();
        // centerY is 4 below the cost label; the icon starts 6 above it and the text 3 above it.
        int centerY = costY + 4;

        final int spacing = 4;

        copperCostX = centerX - 22;
        copperCostY = centerY - 6;

        float iconScale = 0.75f;
        // Push and pop bracket the translate and the 0.75 scale so they don't leak into the text
        // or later drawing, and the icon is drawn at the translated origin.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(copperCostX, copperCostY, 0.0f);
        gfx.m_280168_().m_85841_(iconScale, iconScale, 1.0f);
        gfx.m_280480_(copperCostStack, 0, 0);
        gfx.m_280168_().m_85849_();

        // The text starts 12 + 4 = 16 pixels right of the icon's left edge.
        int textX = copperCostX + COST_ICON_SIZE + spacing;

        float textScale = 0.75f;
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(textX, centerY - 3, 0.0f);
        gfx.m_280168_().m_85841_(textScale, textScale, 1.0f);
        gfx.m_280056_(this.f_96547_, costText, 0, 0, color, false);
        gfx.m_280168_().m_85849_();

        // The tooltip reacts to the 12x12 square the scaled icon covers.
        int hitSize = COST_ICON_SIZE;
        // The hit square starts at the unscaled icon origin, so it matches what is drawn.
        if (isMouseOver(mouseX, mouseY, copperCostX, copperCostY, hitSize, hitSize)) {
            gfx.m_280153_(this.f_96547_, copperCostStack, mouseX, mouseY);
        }
    }

    private String formatPercent(double percentValue) {
        // Zero and negative chances print "0%" directly. Any positive value goes through
        // PERCENT_FORMAT, so 0.04 also shows as "0%" and 12.345 as "12.3%".
        if (percentValue <= 0.0) {
            return "0%";
        }

        if (percentValue >= 1.0) {
            return PERCENT_FORMAT.format(percentValue) + "%";
        }

        if (percentValue >= 0.1) {
            return PERCENT_FORMAT.format(percentValue) + "%";
        }

        return PERCENT_FORMAT.format(percentValue) + "%";
    }

    private boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: with x 100 and width 12, mouseX from 100 up to 111.99 hits and 112
        // misses.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int getRarityColor(String key) {
        // Linear scan of UnifiedRarityUtil.RARITIES using case-sensitive equals. The first match
        // wins, and an unknown key falls back to white.
        for (UnifiedRarityUtil.RarityConfig rc : UnifiedRarityUtil.RARITIES) {
            if (rc.key.equals(key)) {
                return rc.color;
            }
        }
        return 0xFFFFFF;
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // These positions leave out the panel origin x and y that m_88315_ adds, and the inventory
        // label shifts by -6 instead of -10.
        int titleWidth = this.f_96547_.m_92852_(this.f_96539_);
        int titleX = this.f_97732_.getCenterX() - (titleWidth / 2) - 10;
        int titleY = this.f_97732_.getTopPad() - 5;

        gfx.m_280614_(this.f_96547_, this.f_96539_, titleX, titleY, 0x404040, false);

        int invLabelWidth = this.f_96547_.m_92852_(this.f_169604_);
        int invLabelX = this.f_97732_.getCenterX() - (invLabelWidth / 2) - 6;
        // Places the inventory label 10 pixels above getPlayerInvY().
        int invLabelY = this.f_97732_.getPlayerInvY() - 12 + 2;

        gfx.m_280614_(this.f_96547_, this.f_169604_, invLabelX, invLabelY, 0x404040, false);
    }
}
