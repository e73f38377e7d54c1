/*
 * Builds tooltip lines that list attribute modifiers per equipment slot, walking slots in a fixed
 * order from main hand to feet. Each slot that has modifiers gets a gray header, then one line per
 * modifier, sorted by the attribute's description key. Each line is a signed amount followed by
 * the translated attribute name, blue for non-negative amounts and red otherwise. Multiplicative
 * operations show as whole percentages, and additive ones as integers or two-decimal values.
 */
package talvevio.weapon_rarity.client.tooltip;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public final class TooltipAttributeRenderer {
    private TooltipAttributeRenderer() {
    }

    public static List<Component> buildAttributeLines(ItemStack stack, Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> allAttributes) {
        List<Component> lines = new ArrayList<>();
        // An empty stack or empty map returns an empty list rather than null, so callers can
        // append the result directly.
        if (stack.m_41619_() || allAttributes.isEmpty()) {
            return lines;
        }

        // Slots not in orderedSlots are never shown, even if the map has modifiers for them.
        for (EquipmentSlot slot : orderedSlots()) {
            Multimap<Attribute, AttributeModifier> modifiers = allAttributes.get(slot);
            if (modifiers == null || modifiers.isEmpty()) {
                continue;
            }

            lines.add(Component.m_237115_("item.modifiers." + slot.m_20751_()).m_130940_(ChatFormatting.GRAY));
            modifiers.entries().stream()
                    .sorted(Comparator.comparing(entry -> entry.getKey().m_22087_()))
                    .forEach(entry -> lines.add(formatModifierLine(entry.getKey(), entry.getValue())));
        }

        return lines;
    }

    private static List<EquipmentSlot> orderedSlots() {
        return List.of(
                EquipmentSlot.MAINHAND,
                EquipmentSlot.OFFHAND,
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        );
    }

    private static Component formatModifierLine(Attribute attribute, AttributeModifier modifier) {
        double rawAmount = modifier.m_22218_();
        AttributeModifier.Operation operation = modifier.m_22217_();

        double displayValue = rawAmount;
        // Both multiplicative operations are scaled to percent, so 0.15 becomes 15.0 and prints as
        // "+15% ".
        if (operation == AttributeModifier.Operation.MULTIPLY_BASE || operation == AttributeModifier.Operation.MULTIPLY_TOTAL) {
            displayValue *= 100.0D;
        }

        String amount = (operation == AttributeModifier.Operation.MULTIPLY_BASE || operation == AttributeModifier.Operation.MULTIPLY_TOTAL)
                ? signedPercent(displayValue)
                : signedFlat(displayValue);

        ChatFormatting color = rawAmount >= 0.0D ? ChatFormatting.BLUE : ChatFormatting.RED;
        return Component.m_237113_(amount).m_130940_(color)
                .m_7220_(Component.m_237115_(attribute.m_22087_()).m_130940_(color));
    }

    /**
     * Rounds to a whole percent, and the sign comes from the rounded value. 0.4 prints as "0% "
     * with no plus sign, while its colour still follows the raw amount.
     */
    private static String signedPercent(double value) {
        long rounded = Math.round(value);
        String prefix = rounded > 0L ? "+" : "";
        return prefix + rounded + "% ";
    }

    private static String signedFlat(double value) {
        // Values within 0.0001 of an integer print as integers, so 7.00001 becomes "+7 ". Other
        // values use two decimals with Locale.ROOT so the separator is a dot, for example -2.5
        // becomes "-2.50 ".
        if (Math.abs(value - Math.rint(value)) < 0.0001D) {
            long rounded = Math.round(value);
            String prefix = rounded > 0L ? "+" : "";
            return prefix + rounded + " ";
        }

        String text = String.format(Locale.ROOT, "%.2f", value);
        if (value > 0.0D) {
            return "+" + text + " ";
        }
        return text + " ";
    }
}
