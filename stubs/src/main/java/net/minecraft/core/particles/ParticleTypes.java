// Stand-in for ParticleTypes (Minecraft 1.20.1): the particle constants the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /** SOUL_FIRE_FLAME */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    /** ENCHANT */
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant");

    private ParticleTypes() {
    }
}
