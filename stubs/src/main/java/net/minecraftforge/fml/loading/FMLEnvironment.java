// Stand-in for FMLEnvironment (Forge 47): the physical side of this JVM (a client, which also runs the server).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
