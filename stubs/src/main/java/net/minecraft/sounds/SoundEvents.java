// Stand-in for SoundEvents (Minecraft 1.20.1): the sound constants the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** ANVIL_LAND */
    public static final SoundEvent f_11668_ = SoundEvent.createVariableRangeEvent(new ResourceLocation("block.anvil.land"));
    /** ENCHANTMENT_TABLE_USE */
    public static final SoundEvent f_11887_ = SoundEvent.createVariableRangeEvent(new ResourceLocation("block.enchantment_table.use"));

    private SoundEvents() {
    }
}
