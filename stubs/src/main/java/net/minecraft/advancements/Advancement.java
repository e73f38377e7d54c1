// Stand-in for Advancement (Minecraft 1.20.1): id, parent, criteria requirements and display.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Advancement {
    private final ResourceLocation id;
    private final String[][] requirements;
    @Nullable
    private final DisplayInfo display;

    /** Stand-in constructor; requirements = groups of criterion names (each group needs one of its names). */
    public Advancement(ResourceLocation id, @Nullable Advancement parent, String[][] requirements, @Nullable DisplayInfo display) {
        this.id = id;
        this.requirements = requirements;
        this.display = display;
    }

    /** getId */
    public ResourceLocation m_138327_() {
        return id;
    }

    public String[][] getRequirements() {
        return requirements;
    }

    /** getDisplay: null for an advancement without a display block. */
    @Nullable
    public DisplayInfo m_138320_() {
        return display;
    }

    @Override
    public String toString() {
        return "SimpleAdvancement{id=" + id + "}";
    }
}
