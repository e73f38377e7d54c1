// Stand-in for TagsUpdatedEvent (Forge 47): posted on the game bus each time the tags are bound.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {
}
