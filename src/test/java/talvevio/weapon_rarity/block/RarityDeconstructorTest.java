/*
 * Drives the rarity deconstructor as a player does: three items are shift-clicked from the main
 * inventory into the left grid, the Deconstruct button is found by its label and clicked, and each
 * grid's drawn items are read back from a render. gridItems tells the two 3x3 grids apart only by
 * screen position, and press finds a widget by its message text and clicks its centre. Closing the
 * screen then checks that what stays in the grids returns to the player's inventory.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.GameHost;
import talvevio.weapon_rarity.client.screentables.RarityDeconstructorScreen;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

/**
 * Issue 10: the rarity deconstructor, through the block, the screen and its button. The panel is
 * 256x256 in a 427x240 window, so it sits at (85, -8): the left grid from x 127, the right grid
 * from x 245, both from y 37 in 18-px cells.
 */
class RarityDeconstructorTest {

    /**
     * This is the only table position the test uses.
     */
    private static final BlockPos TABLE = new BlockPos(0, 64, 0);

    @Test
    void itemsWithARarityBecomeTheirFragmentsAndTheGridsGoBackOnClose() {
        GameHost g = GameHost.boot();
        g.placeBlock(TABLE, ModBlocks.RARITY_DECONSTRUCTOR.get());
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // The sword is set to rarity index 3 and the bow to 2; each is expected to yield one
        // fragment of its own rarity.
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 3, 0);
        ItemStack bow = new ItemStack(Items.BOW);
        UnifiedRarityUtil.applyManualRarity(bow, UnifiedRarityUtil.ItemType.BOW, 2, 0);
        Inventory inv = g.player.m_150109_();
        inv.m_6836_(9, sword);
        inv.m_6836_(10, bow);
        // A stick has no rarity, so it is the control item that must stay as it is.
        inv.m_6836_(11, new ItemStack(Items.STICK));

        g.useBlock(TABLE);
        assertTrue(g.minecraft.f_91080_ instanceof RarityDeconstructorScreen);
        // Menu slots 18 to 20 hold the stacks put in inventory slots 9 to 11.
        for (int slot = 18; slot < 21; slot++) g.player.f_36096_.m_7648_(g.player, slot); // into the left grid
        g.tick();
        // The left grid starts at 85 + 42 = 127, and the items are listed in slot order.
        assertEquals(List.of(Items.DIAMOND_SWORD, Items.BOW, Items.STICK), gridItems(g.minecraft.render(), 127));

        press(g, "Deconstruct");

        GuiGraphics gfx = g.minecraft.render();
        // Only the stick is left in the left grid.
        assertEquals(List.of(Items.STICK), gridItems(gfx, 127));
        // The right grid at x 245 holds one fragment per deconstructed item, in the order they sat
        // in the left grid.
        assertEquals(List.of(ModItems.EPIC_FRAGMENT.get(), ModItems.RARE_FRAGMENT.get()), gridItems(gfx, 245));

        // Setting no screen closes the deconstructor, and the assertions below show the grid
        // contents back in the inventory.
        g.minecraft.m_91152_(null);

        assertEquals(1, inv.countItem(ModItems.EPIC_FRAGMENT.get()));
        assertEquals(1, inv.countItem(ModItems.RARE_FRAGMENT.get()));
        assertEquals(1, inv.countItem(Items.STICK));
        // Neither the sword nor the bow comes back, only their fragments.
        assertEquals(0, inv.countItem(Items.DIAMOND_SWORD) + inv.countItem(Items.BOW));
    }

    /** The items drawn in the 3x3 grid whose left edge is at screen x, in drawing (slot) order. */
    private static List<Item> gridItems(GuiGraphics gfx, int x) {
        // A grid spans 54 px, three 18-px cells, in each direction from its corner. An item drawn
        // at x 127 to 180 and y 37 to 90 belongs to the grid at x 127.
        return gfx.items.stream()
                .filter(d -> d.x() >= x && d.x() < x + 54 && d.y() >= 37 && d.y() < 37 + 54)
                .map(d -> d.stack().m_41720_())
                .toList();
    }

    private static void press(GameHost g, String label) {
        // Only the current screen's children are searched, so the screen must already be open.
        for (GuiEventListener child : g.minecraft.f_91080_.children()) {
            if (child instanceof AbstractWidget w && w.m_6035_().getString().equals(label)) {
                // Clicking at the widget's centre, x plus half the width and y plus half the
                // height, avoids edge hits.
                g.minecraft.click(w.m_252754_() + w.f_93618_ / 2.0, w.m_252907_() + w.f_93619_ / 2.0);
                return;
            }
        }
        // A missing label fails the test here rather than silently skipping the press.
        throw new AssertionError("no button " + label);
    }
}
