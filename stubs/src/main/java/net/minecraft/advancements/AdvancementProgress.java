// Stand-in for AdvancementProgress (Minecraft 1.20.1): which criteria of one advancement a player has obtained.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final String[][] requirements;
    /** criterion name -> obtained */
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    public AdvancementProgress(String[][] requirements) {
        this.requirements = requirements;
        for (String[] group : requirements) {
            for (String name : group) criteria.put(name, false);
        }
    }

    /** isDone: every requirement group has an obtained criterion; false without requirements. */
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String name : group) any |= criteria.getOrDefault(name, false);
            if (!any) return false;
        }
        return true;
    }

    /** Grants a criterion; true when it was known and not yet obtained. */
    public boolean grantProgress(String criterion) {
        if (!criteria.containsKey(criterion) || criteria.get(criterion)) return false;
        criteria.put(criterion, true);
        return true;
    }

    /** getRemainingCriteria: a new list of the names not yet obtained. */
    public Iterable<String> m_8219_() {
        List<String> out = new ArrayList<>();
        criteria.forEach((name, done) -> { if (!done) out.add(name); });
        return out;
    }
}
