// Stand-in for TagKey (Minecraft 1.20.1): a tag id; membership is a plain set filled by the stand-in (add/contains).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in: puts a value (an Item, a Block, ...) into this tag. */
    public void add(Object value) {
        synchronized (MEMBERS) {
            MEMBERS.computeIfAbsent(this, k -> new HashSet<>()).add(value);
        }
    }

    /** Stand-in: whether the value is in this tag. */
    public boolean contains(Object value) {
        synchronized (MEMBERS) {
            Set<Object> set = MEMBERS.get(this);
            return set != null && set.contains(value);
        }
    }
}
