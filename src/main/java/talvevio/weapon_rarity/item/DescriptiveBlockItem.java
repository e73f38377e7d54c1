/*
 * A block item whose tooltip gets one extra gray line from the translation key passed at
 * construction. The line is added after the lines the parent writes.
 */
package talvevio.weapon_rarity.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * A block item that adds one translated line under its name. The key is given by the registry,
 * "tooltip.weaponrarity.<block id>".
 */
public class DescriptiveBlockItem extends BlockItem {

    /**
     * The key is stored as given and never checked.
     */
    private final String tooltipKey;

    public DescriptiveBlockItem(Block block, Item.Properties properties, String tooltipKey) {
        super(block, properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The line is appended last, so the start test finds it at index 1 of a two-line tooltip.
        tooltip.add(Component.m_237115_(tooltipKey).m_130940_(ChatFormatting.GRAY));
    }
}
