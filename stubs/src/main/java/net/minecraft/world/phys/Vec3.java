// Stand-in for Vec3 (Minecraft 1.20.1): an immutable double vector.
package net.minecraft.world.phys;

public class Vec3 {
    public Vec3(double x, double y, double z) {
    }
}
