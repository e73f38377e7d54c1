// Stand-in for AttributeMap (Minecraft 1.20.1): an entity's attribute instances, made on demand for registered attributes.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    /** The instance for a registered attribute (created with its default base); null for an unregistered one. */
    @Nullable
    public AttributeInstance getInstance(Attribute attribute) {
        AttributeInstance inst = instances.get(attribute);
        if (inst == null && attribute != null && ForgeRegistries.ATTRIBUTES.getKey(attribute) != null) {
            inst = new AttributeInstance(attribute);
            instances.put(attribute, inst);
        }
        return inst;
    }

    public void removeAttributeModifiers(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.asMap().forEach((attribute, list) -> {
            AttributeInstance inst = getInstance(attribute);
            if (inst != null) list.forEach(inst::m_22130_);
        });
    }

    public void addTransientAttributeModifiers(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance inst = getInstance(attribute);
            if (inst != null) {
                inst.m_22130_(modifier);
                inst.m_22118_(modifier);
            }
        });
    }
}
