// Stand-in for TagKey (Minecraft 1.20.1): a tag id; entries given with add take effect when the host binds the tags (bindAll), as the game binds them on loading data.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> ENTRIES = new HashMap<>();
    private static volatile Map<TagKey<?>, Set<Object>> bound = Map.of();

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in: gives this tag a value (an Item, a Block, ...), as a data pack's tag file would. */
    public void add(Object value) {
        synchronized (ENTRIES) {
            ENTRIES.computeIfAbsent(this, k -> new HashSet<>()).add(value);
        }
    }

    /** Stand-in: the tags answer with the entries given so far. */
    public static void bindAll() {
        Map<TagKey<?>, Set<Object>> copy = new HashMap<>();
        synchronized (ENTRIES) {
            ENTRIES.forEach((tag, values) -> copy.put(tag, Set.copyOf(values)));
        }
        bound = copy;
    }

    /** Stand-in: whether the value is in this tag as last bound. */
    public boolean contains(Object value) {
        Set<Object> set = bound.get(this);
        return set != null && set.contains(value);
    }
}
