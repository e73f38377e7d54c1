package talvevio.weapon_rarity.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameHost;
import talvevio.weapon_rarity.client.screentables.DirectRarityEditorScreen;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

/**
 * Issue 11: the direct rarity editor, through the item, the screen and its buttons.
 */
class DirectRarityEditorTest {

    // The 176x222 panel in the 427x240 window.
    private static final int LEFT = (427 - 176) / 2;
    private static final int TOP = (240 - 222) / 2;

    private GameHost g;

    @BeforeEach
    void openWithCommonTier2Sword() {
        g = GameHost.boot();
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 0, 2);
        g.player.m_150109_().m_6836_(0, new ItemStack(ModItems.DIRECT_RARITY_EDITOR.get()));
        g.player.m_150109_().m_6836_(9, sword);

        g.useItem(InteractionHand.MAIN_HAND);
        assertTrue(g.minecraft.f_91080_ instanceof DirectRarityEditorScreen);
        g.player.f_36096_.m_7648_(g.player, 1); // shift-click inventory slot 9 into the editor
        g.tick();
    }

    @Test
    void steppingAndApplyingRewritesTheItemAndClosingGivesItBack() {
        GuiGraphics shown = g.minecraft.render();
        assertNotNull(shown.find("Common"), shown.texts().toString());
        assertNotNull(shown.find("Tier: 2"), shown.texts().toString());

        press(RARITY_UP, 4);
        press(TIER_UP, 3);
        press(APPLY, 1);

        CompoundTag tag = editedItem().m_41783_();
        assertEquals("legendary", tag.m_128461_("R"));
        assertEquals(4, tag.m_128445_("RI"));
        assertEquals(5, tag.m_128451_("T"));
        shown = g.minecraft.render();
        assertNotNull(shown.find("Legendary"));
        assertNotNull(shown.find("Tier: 5"));

        DirectRarityEditorMenu menu = (DirectRarityEditorMenu) g.player.f_36096_;
        g.minecraft.m_91152_(null);
        assertTrue(menu.getInputStack().m_41619_());
        assertEquals(1, g.player.m_150109_().countItem(Items.DIAMOND_SWORD));
    }

    @Test
    void theSelectorsStopAtAscendantAndTier15() {
        press(RARITY_UP, 12);
        press(TIER_UP, 20);
        GuiGraphics shown = g.minecraft.render();
        assertNotNull(shown.find("Ascendant"), shown.texts().toString());
        assertNotNull(shown.find("Tier: 15"), shown.texts().toString());

        // One step down from a held end lands one below it.
        press(RARITY_DOWN, 1);
        press(TIER_DOWN, 1);
        shown = g.minecraft.render();
        assertNotNull(shown.find("Unique"), shown.texts().toString());
        assertNotNull(shown.find("Tier: 14"), shown.texts().toString());
    }

    // Button centres relative to the panel: the step buttons at x 30 and 126 (20 wide) on the
    // rarity row (y 44) and the tier row (y 70); Apply centred at y 98.
    private static final int[] RARITY_DOWN = {40, 54};
    private static final int[] RARITY_UP = {136, 54};
    private static final int[] TIER_DOWN = {40, 80};
    private static final int[] TIER_UP = {136, 80};
    private static final int[] APPLY = {88, 108};

    private void press(int[] button, int times) {
        for (int i = 0; i < times; i++) {
            assertTrue(g.minecraft.click(LEFT + button[0], TOP + button[1]));
        }
    }

    /** The item in the server menu's editor slot. */
    private ItemStack editedItem() {
        return g.player.f_36096_.m_38853_(0).m_7993_();
    }
}
