// Stand-in for RenderSystem (Minecraft 1.20.1 / Forge 47 / AttributeCore): render state calls that do nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }
}
