/*
 * Collects an item stack's attribute modifiers for every equipment slot, keeping only slots that
 * report at least one modifier. It stores them in an EnumMap, so iteration follows the slot
 * declaration order.
 */
package talvevio.weapon_rarity.util;

import com.google.common.collect.Multimap;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public final class TooltipAttributeUtil {

    private TooltipAttributeUtil() {}

    public static Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> collectAll(ItemStack stack) {
        Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> result = new EnumMap<>(EquipmentSlot.class);

        // When stack.m_41619_() is true, it returns the empty map without querying any slot.
        if (stack.m_41619_()) {
            return result;
        }

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(slot);

            // Slots with no modifiers are left out, so an absent key means that slot has nothing
            // to show.
            if (!modifiers.isEmpty()) {
                result.put(slot, modifiers);
            }
        }

        return result;
    }
}
