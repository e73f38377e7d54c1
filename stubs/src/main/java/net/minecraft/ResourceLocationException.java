// Stand-in for ResourceLocationException (Minecraft 1.20.1): thrown for an invalid resource location.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
