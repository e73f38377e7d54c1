// Stand-in for Type (DataFixerUpper, shipped with Minecraft 1.20.1): only the parameter type of BlockEntityType.Builder.build.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
