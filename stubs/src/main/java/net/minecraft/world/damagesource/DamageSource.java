// Stand-in for DamageSource (Minecraft 1.20.1): what caused damage, with the causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    @Nullable
    private final Entity causingEntity;

    /** Stand-in constructor: no damage type; the causing entity (attacker or shooter) or null. */
    public DamageSource(@Nullable Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    /** getEntity: the attacker/owner. */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }
}
