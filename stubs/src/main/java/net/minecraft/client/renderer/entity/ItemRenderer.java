// Stand-in for ItemRenderer (Minecraft 1.20.1 / Forge 47 / AttributeCore): renders items in the world; nothing is drawn, the stacks are kept.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** Stand-in: every stack renderStatic was asked to draw, in order. */
    public final List<ItemStack> rendered = new ArrayList<>();

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
        rendered.add(stack);
    }
}
