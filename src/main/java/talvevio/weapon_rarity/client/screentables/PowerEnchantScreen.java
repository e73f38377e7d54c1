/*
 * Draws a screen for a PowerEnchantMenu: the input stack's name and rarity, its primary stat at
 * the current and next tier, three material costs with owned and required counts, and a button
 * that sends click id 0 through f_96541_.f_91072_.m_105208_. Each m_88315_ call first watches the
 * menu cooldown for a rise from zero to pick up a nonzero last result, which it shows as a fading
 * message for two seconds. It then rebuilds costSlots and the button's state from the menu. The
 * tooltips in m_88315_ are drawn before that rebuild, so they read the list left by the previous
 * call.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 제작대 화면 — 해당 타입의 스탯만 표시.
 * SimpleRestrictionUtil 사용.
 */
public class PowerEnchantScreen extends AbstractContainerScreen<PowerEnchantMenu> {

    private static final ResourceLocation BG_TEXTURE  =
            new ResourceLocation("weaponrarity", "textures/gui/power_enchant_table.png");
    /**
     * One 55x30 sheet with two 15-pixel rows: the normal button at v=0 and the hovered one at
     * v=15.
     */
    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    /**
     * Kept as a field so updateButtonState can change its active flag and label on every frame.
     */
    private ImageButton powerEnchantButton;

    /**
     * Wall-clock milliseconds at which the current result message stops showing, set to now plus
     * RESULT_DISPLAY_DURATION_MS.
     */
    private long resultDisplayEndTime = 0;
    private static final long RESULT_DISPLAY_DURATION_MS = 2000;

    /**
     * Zero means no message is showing. While it is nonzero, no new result is taken from the menu.
     */
    private int displayedResult = 0;

    private int lastTier     = -1;
    /**
     * Cooldown seen on the previous frame. It starts at -1 so the first frame can never count as a
     * rise from zero.
     */
    private int lastCooldown = -1;

    private final List<CostSlot> costSlots = new ArrayList<>();

    /**
     * Copy of the last input stack seen by renderRarityLabel, replaced whenever m_41728_ reports a
     * difference.
     */
    private ItemStack lastInputStack = ItemStack.f_41583_;

    /**
     * One material entry: icon stack, top-left position, draw scale, text colour and the
     * "have/need" text.
     */
    private static class CostSlot {
        final ItemStack stack;
        final int x, y;
        final float scale;
        final int color;
        final String text;
        CostSlot(ItemStack stack, int x, int y, float scale, int color, String text) {
            this.stack = stack; this.x = x; this.y = y;
            this.scale = scale; this.color = color; this.text = text;
        }
        /**
         * The hit box covers the scaled icon plus 30 pixels to its right for the count text. At
         * scale 0.65 the size is 10, so the box is 40 wide and 10 tall.
         */
        boolean isMouseOver(int mouseX, int mouseY) {
            int size = (int)(16 * scale);
            return mouseX >= x && mouseX < x + size + 30 && mouseY >= y && mouseY < y + size;
        }
    }

    /**
     * f_97726_ and f_97727_ give the 256 by 256 panel used for centring and for the background
     * blit. The other four values are the positions m_280003_ draws its two labels at, (91,6) and
     * (48,163).
     */
    public PowerEnchantScreen(PowerEnchantMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
        this.f_97728_ = 91;
        this.f_97729_ = 6;
        this.f_97730_ = 48;
        this.f_97731_ = 163;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centring offset: with f_96543_ at 400, x = (400 - 256) / 2 = 72.
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;

        // The 55x15 button sits 10 pixels right of the panel centre, at panel x + 138 and y + 95.
        int btnX = x + f_97726_ / 2 + 10;
        int btnY = y + 95;

        powerEnchantButton = new ImageButton(
                btnX, btnY, 55, 15,
                0, 0, 15,
                BTN_TEXTURE,
                55, 30,
                button -> {
                    // The tier is recorded before the click is sent, and nothing is sent unless
                    // both objects exist.
                    if (f_96541_ != null && f_96541_.f_91072_ != null) {
                        lastTier = f_97732_.getCurrentTier();
                        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
                    }
                },
                Component.m_237115_("button.weaponrarity.power_enchant")
        ) {
            // Drawn by hand so the button is disabled and greyed while the menu is on cooldown.
            // Hover only counts when there is no cooldown, and the label is centred on the
            // 15-pixel height, nudged down by 1.
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partial) {
                boolean onCooldown = PowerEnchantScreen.this.f_97732_.isOnCooldown();
                this.f_93623_ = !onCooldown;
                boolean hovered = this.m_5953_(mouseX, mouseY) && !onCooldown;
                RenderSystem.setShaderTexture(0, BTN_TEXTURE);
                int yOffset = hovered ? 15 : 0;
                gfx.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0.0F, yOffset, this.f_93618_, this.f_93619_, 55, 30);
                Component label = this.m_6035_();
                int textWidth = PowerEnchantScreen.this.f_96547_.m_92852_(label);
                int textX = this.m_252754_() + (this.f_93618_ - textWidth) / 2;
                int textY = this.m_252907_() + (this.f_93619_ - PowerEnchantScreen.this.f_96547_.f_92710_) / 2 + 1;
                int color = onCooldown ? 0xAAAAAA : 0xFFFFFF;
                gfx.m_280614_(PowerEnchantScreen.this.f_96547_, label, textX, textY, color, false);
            }
        };
        m_142416_(powerEnchantButton);
        lastTier = f_97732_.getCurrentTier();
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        int currentCooldown = f_97732_.getEnchantCooldown();
        // A result is taken only on the frame where the cooldown goes from exactly 0 to above 0,
        // and only if no message is showing. For example, cooldowns 0, 0, 40 over three frames
        // trigger on the third frame.
        if (currentCooldown > 0 && lastCooldown == 0 && displayedResult == 0) {
            int serverResult = f_97732_.getLastResult();
            if (serverResult > 0) {
                displayedResult = serverResult;
                resultDisplayEndTime = System.currentTimeMillis() + RESULT_DISPLAY_DURATION_MS;
                // Clearing the menu's result after copying it keeps the same result from being
                // picked up again on a later cooldown rise.
                f_97732_.clearLastResult();
            }
        }
        // The message expires here even if renderResultMessage is never reached.
        if (displayedResult != 0 && System.currentTimeMillis() >= resultDisplayEndTime) {
            displayedResult = 0;
        }
        // This must run after the comparison above, or the rise from 0 would never be seen.
        lastCooldown = currentCooldown;

        m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        m_280072_(gfx, mouseX, mouseY);
        renderCostTooltips(gfx, mouseX, mouseY);
        renderResultMessage(gfx);

        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;
        // Without an item, the message and cost slots are dropped, and the label, slot rebuild and
        // button update are skipped.
        if (!f_97732_.hasItem()) { displayedResult = 0; costSlots.clear(); return; }

        int centerX = x + f_97726_ / 2;
        renderRarityLabel(gfx, x, y, centerX);
        rebuildCostSlots(x, y);
        updateButtonState(gfx, x, y);
    }

    /**
     * Only the first slot under the mouse gets a tooltip, even where hit boxes overlap.
     */
    private void renderCostTooltips(GuiGraphics gfx, int mouseX, int mouseY) {
        for (CostSlot slot : costSlots) {
            if (slot.isMouseOver(mouseX, mouseY)) {
                gfx.m_280153_(f_96547_, slot.stack, mouseX, mouseY);
                return;
            }
        }
    }

    /**
     * The rarity key is the string under "R" in the stack's tag. It selects both the translation
     * key "rarity.weaponrarity.<key>" and the colour, and the label is drawn centred at panel y +
     * 20.
     */
    private void renderRarityLabel(GuiGraphics gfx, int x, int y, int centerX) {
        ItemStack stack = f_97732_.getInputStack();
        if (!ItemStack.m_41728_(stack, lastInputStack)) {
            lastInputStack = stack.m_41777_();
        }
        if (stack.m_41619_() || !stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("R")) return;

        String rarityKey = tag.m_128461_("R");
        int rarityColor = getRarityColor(rarityKey);
        Component text = Component.m_237115_("rarity.weaponrarity." + rarityKey)
                .m_130938_(s -> s.m_178520_(rarityColor));
        gfx.m_280653_(f_96547_, text, centerX, y + 20, 0xFFFFFF);
    }

    /**
     * Linear search of RARITIES. An unknown key gives white.
     */
    private int getRarityColor(String key) {
        for (UnifiedRarityUtil.RarityConfig rc : UnifiedRarityUtil.RARITIES) {
            if (rc.key.equals(key)) return rc.color;
        }
        return 0xFFFFFF;
    }

    private void updateButtonState(GuiGraphics gfx, int x, int y) {
        boolean hasShelves = f_97732_.hasEnoughBookshelvesForCurrentTier();
        boolean hasMats = f_97732_.hasAllMaterials(f_96541_.f_91074_);
        // The button is active only with enough bookshelves, all materials and no cooldown. The
        // overridden render also sets this flag from the cooldown alone.
        powerEnchantButton.f_93623_ = hasShelves && hasMats && !f_97732_.isOnCooldown();

        int btnX = powerEnchantButton.m_252754_();
        int btnY = powerEnchantButton.m_252907_();

        if (!hasShelves) {
            Component lockedMsg = Component.m_237115_("button.weaponrarity.locked");
            // The label is replaced only when it differs, so an unchanged label is not set again
            // on every frame.
            if (!powerEnchantButton.m_6035_().equals(lockedMsg))
                powerEnchantButton.m_93666_(lockedMsg);
            renderBookshelfWarning(gfx, x, y, btnX, btnY);
        } else {
            Component normalMsg = Component.m_237115_("button.weaponrarity.power_enchant");
            if (!powerEnchantButton.m_6035_().equals(normalMsg))
                powerEnchantButton.m_93666_(normalMsg);
            renderSuccessChance(gfx, btnX, btnY);
        }
    }

    /**
     * Shows a bookshelf icon and "have/required" in red at 0.7 scale, ending 10 pixels left of the
     * button. The requirement counts as 0 when there is no enchantment info.
     */
    private void renderBookshelfWarning(GuiGraphics gfx, int x, int y, int btnX, int btnY) {
        int shelves = f_97732_.getBookshelfPower();
        int req = f_97732_.getEnchantmentInfo() != null ? f_97732_.getEnchantmentInfo().requiredBookshelves() : 0;
        ItemStack icon = new ItemStack(Items.f_41997_);
        float scale = 0.7f;
        int iconSize = (int)(16 * scale);
        String txt = shelves + "/" + req;
        int tw = (int)(f_96547_.m_92895_(txt) * scale);
        // Width example: iconSize = (int) 11.2 = 11, so total = 11 + 3 + tw and startX = btnX -
        // total - 10. iconY is btnY + (15 - 11) / 2 = btnY + 2.
        int total = iconSize + 3 + tw;
        int startX = btnX - total - 10;
        int iconY = btnY + (15 - iconSize) / 2;

        // Translating before scaling and drawing at 0,0 keeps the position unscaled. The push and
        // pop keep the scale from reaching later draws.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(startX, iconY, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1f);
        gfx.m_280480_(icon, 0, 0);
        gfx.m_280168_().m_85849_();

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(startX + iconSize + 3, iconY + 2, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1f);
        gfx.m_280056_(f_96547_, txt, 0, 0, 0xFF5555, false);
        gfx.m_280168_().m_85849_();
    }

    private void renderSuccessChance(GuiGraphics gfx, int btnX, int btnY) {
        double success = f_97732_.getSuccessChanceForCurrent() * 100.0;
        // Formatting rounds while the colour uses the unrounded value. For example, 0.7996 gives
        // 79.96, which shows as "80%" but is coloured yellow, since it is at least 50 and below
        // 80.
        String msg = String.format("Success: %.0f%%", success);
        int col = success >= 80 ? 0x55FF55 : success >= 50 ? 0xFFFF55 : 0xFF5555;
        // The text is right-aligned, ending 6 pixels left of the button.
        gfx.m_280056_(f_96547_, msg, btnX - f_96547_.m_92895_(msg) - 6, btnY + 4, col, false);
    }

    /**
     * Draws the message for displayedResult, centred at panel y + 82.
     */
    private void renderResultMessage(GuiGraphics gfx) {
        if (displayedResult == 0) return;
        long remaining = resultDisplayEndTime - System.currentTimeMillis();
        if (remaining <= 0) return;

        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;
        int centerX = x + f_97726_ / 2;
        int msgY = y + 82;
        // Fades linearly over the last 300 ms. At 150 ms remaining, alpha is 0.5, which becomes
        // 127 in the top byte.
        float alpha = remaining < 300 ? remaining / 300f : 1f;
        long elapsed = RESULT_DISPLAY_DURATION_MS - remaining;
        // Pops in over the first 200 ms along half a sine wave, peaking at 1.25 when elapsed is
        // 100 ms.
        float scale = (elapsed < 200) ? 1f + (float) Math.sin(elapsed / 200f * Math.PI) * 0.25f : 1f;

        Component msg;
        int color;
        switch (displayedResult) {
            case PowerEnchantMenu.RESULT_FAIL -> { msg = Component.m_237115_("message.weaponrarity.fail"); color = 0xFF5555; }
            case PowerEnchantMenu.RESULT_SUCCESS -> { msg = Component.m_237115_("message.weaponrarity.success"); color = 0x55FF55; }
            case PowerEnchantMenu.RESULT_PROTECTED -> { msg = Component.m_237115_("message.weaponrarity.protected"); color = 0x5555FF; }
            case PowerEnchantMenu.RESULT_DEGRADED -> { msg = Component.m_237115_("message.weaponrarity.degraded"); color = 0xFF5555; }
            // Any other result code draws nothing.
            default -> { return; }
        }
        // Alpha is packed into the top byte. The font draws an alpha below 4 as opaque, so it stays
        // at 4 at least.
        int a = Math.max(4, (int)(alpha * 255)) << 24;
        int finalColor = (color & 0xFFFFFF) | a;
        // The shadow is black with the same alpha as the text.
        int shadow     = (0x000000)         | a;

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(centerX, msgY, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1f);
        // The black copy is drawn one pixel down and right first, so the coloured copy drawn
        // second lands on top of it.
        gfx.m_280137_(f_96547_, msg.getString(), 1, 1, shadow);
        gfx.m_280137_(f_96547_, msg.getString(), 0, 0, finalColor);
        gfx.m_280168_().m_85849_();
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float pt, int mx, int my) {
        RenderSystem.setShaderTexture(0, BG_TEXTURE);
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;
        // Draws the full panel, then adds the item-dependent parts only if the menu has an item.
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, f_97726_, f_97727_);

        if (!f_97732_.hasItem()) { costSlots.clear(); return; }
        ItemStack stack = f_97732_.getInputStack();
        int cx = x + f_97726_ / 2;

        gfx.m_280137_(f_96547_, stack.m_41786_().getString(), cx, y + 51, 0xFFFFFF);

        int current = f_97732_.getCurrentTier();
        // At MAX_TIER there is no next tier, so the stat line is skipped.
        if (current < PowerEnchantMenu.MAX_TIER) renderTierProgression(gfx, x, y, cx, stack, current);

        // Draws whatever costSlots holds at this moment. It is filled later by rebuildCostSlots.
        for (CostSlot slot : costSlots) renderCostSlot(gfx, slot);
    }

    /**
     * Shows the primary stat name, then "+tier  value%" for the current and next tier with an
     * arrow between them. A cv of 0.125 at tier 2 gives "+2  13%". The whole line is centred from
     * its summed widths plus 20 for gaps.
     */
    private void renderTierProgression(GuiGraphics gfx, int x, int y, int cx, ItemStack stack, int current) {
        double cv = getStatValue(stack, current);
        double nv = getStatValue(stack, current + 1);
        Component statName = getPrimaryDisplayName(stack);
        // An empty name from getPrimaryDisplayName means no stat is defined, so nothing is drawn.
        if (statName.getString().isEmpty()) return;

        String arrow = Component.m_237115_("screen.weaponrarity.arrow").getString();
        String ct = String.format("+%d  %s%%", current, fmt(cv));
        String nt = String.format("+%d  %s%%", current + 1, fmt(nv));

        int nameY = y + 66;
        gfx.m_280653_(f_96547_, statName, cx, nameY, 0x5555FF);

        int valueY = y + 78;
        int tw = f_96547_.m_92895_(ct) + f_96547_.m_92895_(arrow) + f_96547_.m_92895_(nt) + 20;
        int sx = cx - tw / 2 + 5;
        gfx.m_280056_(f_96547_, ct, sx, valueY, 0x55FF55, false);
        int ax = sx + f_96547_.m_92895_(ct) + 5;
        gfx.m_280056_(f_96547_, arrow, ax, valueY, 0xFFFF55, false);
        gfx.m_280056_(f_96547_, nt, ax + f_96547_.m_92895_(arrow) + 5, valueY, 0xFFAA00, false);
    }

    /** 주 스탯 이름 */
    private Component getPrimaryDisplayName(ItemStack stack) {
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        // Each missing piece (type, stat definition, display key) gives an empty component, which
        // the caller treats as "skip".
        if (type == null) return Component.m_237119_();
        var def = StatRegistry.getPrimary(type);
        if (def == null) return Component.m_237119_();
        if (def.displayKey() != null) return Component.m_237115_(def.displayKey());
        return Component.m_237119_();
    }

    // ── 재료 슬롯 ─────────────────────────────────────────────────────────────
    private void rebuildCostSlots(int x, int y) {
        costSlots.clear();
        // Without a player the list stays empty, so nothing is drawn or tooltipped.
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;

        int cy = y + 123;
        int cx = x + f_97726_ / 2;

        PowerEnchantMenu.TierCost cost = f_97732_.getCostForCurrentFull();

        int hasFrag = count(ModItems.FUSION_FRAGMENT.get());
        int hasMat  = count(cost.material());
        int hasBook = count(Items.f_42517_);

        int fc = hasFrag >= cost.fragments()      ? 0xFFFF55 : 0xFF5555;
        int mc = hasMat  >= cost.materialAmount() ? 0xFFFF55 : 0xFF5555;
        int bc = hasBook >= cost.books()          ? 0xFFFF55 : 0xFF5555;

        float sc = 0.65f;
        int is = (int)(16 * sc), sp = 4, tw = is * 3 + sp * 2 + 60;
        int sx = cx - tw / 2 - 18;

        costSlots.add(new CostSlot(
                new ItemStack(ModItems.FUSION_FRAGMENT.get()), sx, cy, sc, fc, hasFrag + "/" + cost.fragments()));
        costSlots.add(new CostSlot(
                new ItemStack(cost.material()), sx + 45, cy, sc, mc, hasMat + "/" + cost.materialAmount()));
        costSlots.add(new CostSlot(
                new ItemStack(Items.f_42517_), sx + 90, cy, sc, bc, hasBook + "/" + cost.books()));
    }

    private void renderCostSlot(GuiGraphics gfx, CostSlot slot) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(slot.x, slot.y, 0);
        gfx.m_280168_().m_85841_(slot.scale, slot.scale, 1f);
        gfx.m_280480_(slot.stack, 0, 0);
        gfx.m_280168_().m_85849_();
        gfx.m_280168_().m_85836_();
        // The text is placed 2 pixels right of and 2 pixels below the scaled icon's edge, and has
        // its own scale push.
        gfx.m_280168_().m_252880_(slot.x + (int)(16 * slot.scale) + 2, slot.y + 2, 0);
        gfx.m_280168_().m_85841_(slot.scale, slot.scale, 1f);
        gfx.m_280056_(f_96547_, slot.text, 0, 0, slot.color, false);
        gfx.m_280168_().m_85849_();
    }

    /**
     * Looks up the primary stat value for the stack's rarity and type at the given tier. It
     * returns 0 when the tag, "R", the type or the primary stat is missing.
     */
    private double getStatValue(ItemStack stack, int tier) {
        if (!stack.m_41782_()) return 0;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("R")) return 0;

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return 0;

        String key = tag.m_128461_("R");
        // The rarity index is the key's position in RARITIES. An unknown key falls back to index
        // 0.
        int idx = 0;
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++)
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(key)) { idx = i; break; }

        var def = StatRegistry.getPrimary(type);
        String primaryKey = StatRegistry.getPrimaryKey(type);
        if (def == null || primaryKey == null) return 0;

        return StatRegistry.getValue(primaryKey, idx, tier);
    }

    /**
     * Turns a fraction into a whole percent: 0.256 gives 25.6, which rounds to 26.
     */
    private String fmt(double v) { return String.valueOf((int)Math.round(v * 100)); }

    /**
     * Sums stack sizes over every slot of the player's inventory whose item is the same instance
     * as the given item. The result is 0 when there is no player.
     */
    private int count(Item item) {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return 0;
        int count = 0;
        var inv = f_96541_.f_91074_.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) count += stack.m_41613_();
        }
        return count;
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mx, int my) {
        // Both labels are drawn in dark grey without shadow, at the positions set in the
        // constructor.
        gfx.m_280614_(f_96547_, this.f_96539_, f_97728_, f_97729_, 0x404040, false);
        gfx.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }
}
