// Stand-in for LevelAccessor (Minecraft 1.20.1): what events hand out as "the level".
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public interface LevelAccessor extends LevelReader, EntityGetter {
    /** getRandom */
    RandomSource m_213780_();

    /** playSound */
    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
