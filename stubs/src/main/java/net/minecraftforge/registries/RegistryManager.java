// Stand-in for RegistryManager (Forge 47): finds a registry by its key (the Forge ones and the creative tab registry).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceKey<?>, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    private RegistryManager() {
        create(Registries.f_279569_, null);
    }

    synchronized <V> ForgeRegistry<V> create(ResourceKey<Registry<V>> key, ResourceLocation defaultKey) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(key, defaultKey);
        registries.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        ForgeRegistries.ITEMS.getRegistryKey(); // makes sure the Forge registries exist
        synchronized (this) {
            return (ForgeRegistry<V>) registries.get(key);
        }
    }
}
