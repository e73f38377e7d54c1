package talvevio.weapon_rarity.client.render;

import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Quaternionf;

/**
 * Draws the item resting on the power enchant table, floating above the top face and turning
 * with the game time.
 */
public class PowerEnchantBER implements BlockEntityRenderer<PowerEnchantBlockEntity> {

    // Degrees per tick: a full turn takes 180 ticks, nine seconds.
    private static final float DEGREES_PER_TICK = 2.0F;

    public PowerEnchantBER(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(PowerEnchantBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack stack = be.getItem();
        if (stack.m_41619_()) return;

        Level level = be.m_58904_();
        // Partial ticks keep the turn smooth between two game ticks.
        float time = level != null ? level.m_46467_() + partialTick : 0.0F;

        poseStack.m_85836_();
        // Centre of the block, a little above its top face.
        poseStack.m_252880_(0.5F, 1.15F, 0.5F);
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(time * DEGREES_PER_TICK)));
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, buffer, level, 0);
        poseStack.m_85849_();
    }
}
