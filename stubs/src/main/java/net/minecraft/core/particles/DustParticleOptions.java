// Stand-in for DustParticleOptions (Minecraft 1.20.1): a coloured dust particle (colour and scale only kept).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
