// Stand-in for ArmorItem (Minecraft 1.20.1): armour piece with its slot and armour value.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import java.util.UUID;

public class ArmorItem extends Item {
    private final ArmorItem.Type type;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    /** Stand-in constructor: the armour value is given directly instead of through an ArmorMaterial. */
    public ArmorItem(ArmorItem.Type type, int defense, Item.Properties properties) {
        super(properties.m_41487_(1));
        this.type = type;
        // Only armour is set; vanilla also adds the material's toughness and knockback resistance.
        this.modifiers = ImmutableMultimap.of(Attributes.f_22284_,
                new AttributeModifier(type.modifierId, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
    }

    public EquipmentSlot getEquipmentSlot() {
        return type.getSlot();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == type.getSlot() ? modifiers : super.getDefaultAttributeModifiers(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet", "2AD3F246-FEE1-4E67-B886-69FD380BB150"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate", "9F3D476D-C118-4544-8365-64846904B48E");

        private final EquipmentSlot slot;
        private final UUID modifierId;

        /**
         * The name is ignored here, unlike vanilla's getName; the leggings and boots types are
         * absent.
         */
        Type(EquipmentSlot slot, String name, String modifierId) {
            this.slot = slot;
            this.modifierId = UUID.fromString(modifierId);
        }

        public EquipmentSlot getSlot() {
            return slot;
        }
    }
}
