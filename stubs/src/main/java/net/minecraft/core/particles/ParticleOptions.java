// Stand-in for ParticleOptions (Minecraft 1.20.1): what Level.addParticle takes; particles draw nothing here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
