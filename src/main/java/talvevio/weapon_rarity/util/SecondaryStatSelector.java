/*
 * Rolls one random secondary stat for a rarity index and tier. It copies StatRegistry's secondary
 * key list, removes excluded keys, picks one remaining key, and packs its definition and computed
 * value into a UnifiedRarityUtil.StatResult. The two overloads run the same steps and differ only
 * in whether the pool is limited to an item type.
 */
package talvevio.weapon_rarity.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class SecondaryStatSelector {

    public record StatResult(ResourceLocation attribute, double value, String key, boolean isPercentage, AttributeModifier.Operation operation) {}

    public static UnifiedRarityUtil.StatResult rollRandomStat(RandomSource random, int rarityIndex, int tier,
                                                              List<String> excludeKeys,
                                                              UnifiedRarityUtil.ItemType itemType) {
        // The copy lets removeAll run without changing the list the registry returned.
        List<String> pool = new ArrayList<>(StatRegistry.getSecondaryKeys(itemType));

        if (excludeKeys != null && !excludeKeys.isEmpty()) {
            // removeAll drops every occurrence of each excluded key, e.g. pool [a, b, c] with
            // exclusions [b] leaves [a, c].
            pool.removeAll(excludeKeys);
        }

        // Returns null instead of throwing when every key is excluded or none exist, so callers
        // must handle null.
        if (pool.isEmpty()) return null;

        String selectedKey = pool.get(random.m_188503_(pool.size()));
        StatRegistry.StatDefinition def = StatRegistry.get(selectedKey);

        // A key that has no definition also yields null, even though the pool was not empty.
        if (def == null) return null;

        // The same key gives different values for different rarity index and tier pairs.
        double value = StatRegistry.getValue(selectedKey, rarityIndex, tier);

        return new UnifiedRarityUtil.StatResult(
                def.attributeId(),
                value,
                selectedKey,
                def.isPercentage(),
                def.operation()
        );
    }

    /**
     * Draws from all secondary keys regardless of item type.
     */
    public static UnifiedRarityUtil.StatResult rollRandomStat(RandomSource random, int rarityIndex, int tier, List<String> excludeKeys) {
        List<String> pool = new ArrayList<>(StatRegistry.getSecondaryKeys());

        if (excludeKeys != null && !excludeKeys.isEmpty()) {
            pool.removeAll(excludeKeys);
        }

        if (pool.isEmpty()) return null;

        String selectedKey = pool.get(random.m_188503_(pool.size()));
        StatRegistry.StatDefinition def = StatRegistry.get(selectedKey);

        if (def == null) return null;

        double value = StatRegistry.getValue(selectedKey, rarityIndex, tier);

        return new UnifiedRarityUtil.StatResult(
                def.attributeId(),
                value,
                selectedKey,
                def.isPercentage(),
                def.operation()
        );
    }
}
