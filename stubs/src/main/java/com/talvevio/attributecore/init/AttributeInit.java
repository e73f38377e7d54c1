// Stand-in for AttributeInit (AttributeCore): registers AttributeCore's attributes under attributecore:.
package com.talvevio.attributecore.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AttributeInit {
    public static final RegistryObject<Attribute> MAGIC_FIND =
            RegistryObject.create(new ResourceLocation("attributecore", "magic_find"), ForgeRegistries.ATTRIBUTES);

    /** Registers magic_find, max_health_percent, projectile_percent_bonus and tool_mining_speed once. */
    public static void register() {
        if (MAGIC_FIND.isPresent()) return;
        add("magic_find", 0.0D, 0.0D, 1000000.0D);
        add("max_health_percent", 0.0D, 0.0D, 100.0D);
        add("projectile_percent_bonus", 0.0D, 0.0D, 100.0D);
        add("tool_mining_speed", 0.0D, 0.0D, 1024.0D);
    }

    private static void add(String name, double defaultValue, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name.attributecore." + name, defaultValue, min, max).setSyncable(true);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("attributecore", name), attribute);
    }
}
