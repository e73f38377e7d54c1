// Stand-in for Registry (Minecraft 1.20.1): only the type that registry keys are made of.
package net.minecraft.core;

public interface Registry<T> {
}
