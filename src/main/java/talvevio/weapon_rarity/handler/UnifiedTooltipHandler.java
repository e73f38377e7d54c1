package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.client.tooltip.TooltipAttributeRenderer;
import talvevio.weapon_rarity.client.tooltip.TooltipViewMode;
import talvevio.weapon_rarity.client.tooltip.TooltipViewState;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.TooltipAttributeUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        if (stack.m_41619_() || !stack.m_41782_()) {
            return;
        }

        CompoundTag tag = stack.m_41783_();
        // Handling stops when the tag is null or has no "R" key, so only stacks carrying "R" go on
        // to type lookup.
        if (tag == null || !tag.m_128441_("R")) {
            return;
        }

        UnifiedRarityUtil.ItemType itemType = SimpleRestrictionUtil.getItemType(stack);
        // A null type from getItemType ends handling for this tooltip.
        if (itemType == null) {
            return;
        }

        List<Component> lines = new ArrayList<>();

        // The rarity name in its colour, then the tier.
        String rarityKey = tag.m_128461_(UnifiedRarityUtil.NBT_RARITY);
        int rarityColor = UnifiedRarityUtil.RARITIES.get(UnifiedRarityUtil.getRarityIndexSafe(rarityKey)).color;
        lines.add(Component.m_237115_("rarity.weaponrarity." + rarityKey)
                .m_130938_(style -> style.m_178520_(rarityColor))
                .m_7220_(Component.m_237110_("tooltip.weaponrarity.tier", tag.m_128451_(UnifiedRarityUtil.NBT_TIER))
                        .m_130940_(ChatFormatting.GRAY)));

        // Ctrl shows EXTRA and Shift ENCHANTS while held; otherwise the stored mode applies.
        // ENCHANTS adds nothing of its own and leaves the vanilla lines.
        TooltipViewMode mode = TooltipViewState.getCurrentMode();
        if (mode == TooltipViewMode.SECONDARY) {
            for (UnifiedRarityUtil.StatEntry stat : UnifiedRarityUtil.getStats(stack)) {
                lines.add(formatStatLine(stat));
            }
        } else if (mode == TooltipViewMode.EXTRA) {
            lines.addAll(TooltipAttributeRenderer.buildAttributeLines(stack, TooltipAttributeUtil.collectAll(stack)));
        }

        // The lines go right below the item name, which is line 0.
        List<Component> tooltip = event.getToolTip();
        tooltip.addAll(Math.min(1, tooltip.size()), lines);
    }

    /**
     * Formats a stat as the secondary reroll screen does: a percentage stored as a fraction 0.125
     * shows "+13% ", a flat 2.5 shows "+3 ", then the attribute's name (its id when it has none).
     * An empty slot shows the no-secondary line.
     */
    private static Component formatStatLine(UnifiedRarityUtil.StatEntry stat) {
        if (stat.isEmptySlot) {
            return Component.m_237115_("tooltip.weaponrarity.no_secondary_slots").m_130940_(ChatFormatting.YELLOW);
        }

        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(stat.attrId);
        Component name = attribute != null && attribute.m_22087_() != null && !attribute.m_22087_().isEmpty()
                ? Component.m_237115_(attribute.m_22087_())
                : Component.m_237113_(stat.attrId.toString());

        String amount = stat.isPercentage
                ? "+" + (int) Math.round(stat.value * 100.0) + "% "
                : "+" + (int) Math.round(stat.value) + " ";
        return Component.m_237113_(amount).m_7220_(name).m_130940_(ChatFormatting.GREEN);
    }
}
