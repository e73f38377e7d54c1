// Stand-in for Event (Forge 47 eventbus): base event with cancel (for @Cancelable events) and a Result.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Event {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface HasResult {
    }

    public enum Result {
        DENY, DEFAULT
    }

    private boolean isCanceled;

    public Event() {
    }

    public boolean isCanceled() {
        return isCanceled;
    }
}
