// Stand-in for FMLJavaModLoadingContext (Forge 47): the mod bus of the mod being loaded.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private final FMLModContainer container;

    private FMLJavaModLoadingContext(FMLModContainer container) {
        this.container = container;
    }

    /**
     * Builds a new wrapper on each call, whereas Forge returns the one context its container
     * stores.
     */
    public static FMLJavaModLoadingContext get() {
        if (!(ModLoadingContext.get().getActiveContainer() instanceof FMLModContainer c)) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return new FMLJavaModLoadingContext(c);
    }

    public IEventBus getModEventBus() {
        return container.getEventBus();
    }
}
