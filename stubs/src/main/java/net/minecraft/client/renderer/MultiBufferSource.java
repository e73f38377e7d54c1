// Stand-in for MultiBufferSource (Minecraft 1.20.1 / Forge 47 / AttributeCore): where world rendering would write; nothing is kept.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
