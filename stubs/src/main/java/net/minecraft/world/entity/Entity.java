// Stand-in for Entity (Minecraft 1.20.1): position, level, uuid, permission level of any entity.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.Collections;
import java.util.UUID;

public abstract class Entity {
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    private double x;
    private double y;
    private double z;
    private boolean removed;

    /** Stand-in constructor: no EntityType. */
    protected Entity(Level level) {
        this.level = level;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Stores the coordinates only; the game's setPos also rebuilds the bounding box and refreshes
     * the cached block and chunk position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Nothing in this stub ever sets removed, so isAlive always gives true, whereas in the game a
     * killed or discarded entity is no longer alive.
     */
    public boolean isAlive() {
        return !removed;
    }

    public boolean isSpectator() {
        return false;
    }

    protected int getPermissionLevel() {
        return 0;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return getPermissionLevel() >= level;
    }

    /** getArmorSlots: none for a plain entity. */
    public Iterable<ItemStack> m_6168_() {
        return Collections.emptyList();
    }
}
