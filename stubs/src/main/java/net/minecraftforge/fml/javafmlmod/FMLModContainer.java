// Stand-in for FMLModContainer (Forge 47): a Java mod with its own mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.forgespi.language.IModInfo;

public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus = new EventBus();

    public FMLModContainer(IModInfo info) {
        super(info);
    }

    public IEventBus getEventBus() {
        return eventBus;
    }
}
