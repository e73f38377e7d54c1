/*
 * Tests that a rarity-rolled sword's hover tooltip shows its rarity, tier and secondary stats, and
 * that Ctrl swaps the stat lines for attribute modifier lines. It also checks that an unrolled
 * sword keeps its plain name tooltip and that a chest screen draws a tier badge only over the
 * rolled slot. Each test boots a GameHost, fills and opens a chest with openChest, then reads back
 * what hover or render recorded in GuiGraphics.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.GameHost;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

/** Issue 12: the rarity tooltip of a hovered item and the tier badges of a container screen. */
class RarityTooltipTest {

    /** A legendary tier-10 sword whose S holds two secondaries, a flat armour one and a 12.5% speed one. */
    private static ItemStack legendarySword() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // Rarity index 4 with tier 10 gives the expected "Legendary (Tier 10)" line, and the badge
        // test compares colours against RARITIES.get(4).
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 4, 10);
        ListTag stats = new ListTag();
        stats.add(stat("minecraft:generic.armor", 3.0, false, "ADDITION"));
        // The percent flag makes 0.125 read as 12.5 percent, which the tooltip rounds to "+13%",
        // while the flat armour 3.0 shows as "+3".
        stats.add(stat("minecraft:generic.movement_speed", 0.125, true, "MULTIPLY_BASE"));
        // Puts this two-entry list under the S key, so the tooltip's stat lines are known in
        // number and order.
        sword.m_41783_().m_128365_(UnifiedRarityUtil.NBT_STATS, stats);
        return sword;
    }

    /**
     * Builds one S entry with the keys the util test also reads: a for the attribute id, v for the
     * value, p for the percent flag and op for the operation name.
     */
    private static CompoundTag stat(String id, double value, boolean percent, String op) {
        CompoundTag s = new CompoundTag();
        s.m_128359_("a", id);
        s.m_128347_("v", value);
        s.m_128379_("p", percent);
        s.m_128359_("op", op);
        return s;
    }

    /** A chest the player placed (so its contents are not rolled as loot), filled, then opened by right click. */
    private static ContainerScreen openChest(GameHost g, ItemStack... stacks) {
        BlockPos pos = new BlockPos(0, 64, 0);
        g.placeBlock(pos, Blocks.CHEST);
        Container chest = (Container) g.level.m_7702_(pos);
        // Stacks fill chest slots 0, 1 and so on in argument order, so the slot indexes passed to
        // hover and the badge test match the arguments.
        for (int i = 0; i < stacks.length; i++) chest.m_6836_(i, stacks[i]);
        g.useBlock(pos);
        // Fails unless the right click opened a ContainerScreen, and returns the open screen cast
        // to that type.
        return assertInstanceOf(ContainerScreen.class, g.minecraft.f_91080_);
    }

    /** The tooltip lines shown while the pointer rests on the chest slot. */
    private static List<String> hover(GameHost g, ContainerScreen screen, int slotIndex) {
        // Chest slots come first in the menu's slot list, so index 0 is the first chest slot, and
        // its x and y are relative to the screen's left and top.
        Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
        // Adding 8 puts the pointer in the middle of the 16-pixel slot, for example left+16 for a
        // slot at x 8.
        GuiGraphics drawn = g.minecraft.render(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8);
        // Exactly one tooltip must be recorded, or its lines could not be read as this slot's.
        assertEquals(1, drawn.tooltips.size());
        return drawn.tooltips.get(0).lines();
    }

    @Test
    void rolledSwordShowsRarityTierAndStatsAndCtrlShowsAttributeLines() {
        GameHost g = GameHost.boot();
        ContainerScreen screen = openChest(g, legendarySword());

        List<String> lines = hover(g, screen, 0);
        assertEquals("Legendary (Tier 10)", lines.get(1));
        assertEquals(List.of("+3 attribute.name.generic.armor", "+13% attribute.name.generic.movement_speed"),
                lines.subList(2, 4));

        g.minecraft.f_91068_.controlDown = true;
        lines = hover(g, screen, 0);
        assertEquals("Legendary (Tier 10)", lines.get(1));
        // With Ctrl held, the main-hand modifiers header takes index 2, attack damage is shown as
        // a percent, and the movement-speed secondary is gone, so the stat lines are replaced
        // rather than joined.
        assertEquals("item.modifiers.mainhand", lines.get(2));
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("% attribute.name.generic.attack_damage")), lines.toString());
        assertFalse(lines.stream().anyMatch(l -> l.contains("movement_speed")), lines.toString());
    }

    @Test
    void unrolledSwordTooltipGetsNothing() {
        GameHost g = GameHost.boot();
        ContainerScreen screen = openChest(g, new ItemStack(Items.DIAMOND_SWORD));

        // The whole tooltip must equal a fresh sword's hover name, so nothing at all is added for
        // an item without a roll.
        assertEquals(List.of(new ItemStack(Items.DIAMOND_SWORD).m_41786_().getString()), hover(g, screen, 0));
    }

    @Test
    void chestScreenBadgesTheRolledSwordOnly() {
        GameHost g = GameHost.boot();
        ContainerScreen screen = openChest(g, legendarySword(), new ItemStack(Items.DIAMOND_SWORD));

        // Rendering with the pointer at (-1, -1) draws no tooltip, leaving only the screen and its
        // badges.
        GuiGraphics drawn = g.minecraft.render();
        Slot rolled = screen.m_6262_().f_38839_.get(0);
        GuiGraphics.DrawnString badge = drawn.find("10");
        assertNotNull(badge, drawn.texts().toString());
        // The badge sits 1 pixel in from the rolled slot's top-left corner on both axes.
        assertEquals(screen.getGuiLeft() + rolled.f_40220_ + 1, badge.x());
        assertEquals(screen.getGuiTop() + rolled.f_40221_ + 1, badge.y());
        assertEquals(UnifiedRarityUtil.RARITIES.get(4).color, badge.color());
        // Exactly one fill of this colour means one badge backdrop, so the unrolled sword in slot
        // 1 gets none.
        assertEquals(1, drawn.fills.stream().filter(f -> f.color() == 0xA0000000).count());
    }
}
