// Stand-in for TridentItem (Minecraft 1.20.1): the trident (8 damage bonus, -2.9 speed in the main hand).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TridentItem extends Item {
    private final Multimap<Attribute, AttributeModifier> mainHandModifiers = ImmutableMultimap.of(
            Attributes.f_22281_, new AttributeModifier(TieredItem.BASE_ATTACK_DAMAGE_UUID, "Tool modifier", 8.0D, AttributeModifier.Operation.ADDITION),
            Attributes.f_22283_, new AttributeModifier(TieredItem.BASE_ATTACK_SPEED_UUID, "Tool modifier", -2.9D, AttributeModifier.Operation.ADDITION));

    /**
     * Charging and throwing (the game's use and releaseUsing overrides) are absent, so right click
     * falls to Item's default.
     */
    public TridentItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? mainHandModifiers : super.getDefaultAttributeModifiers(slot);
    }
}
