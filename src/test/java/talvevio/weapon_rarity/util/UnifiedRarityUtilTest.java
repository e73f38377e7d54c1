/*
 * Checks applyManualRarity by reading back the NBT it writes: R as a lowercase rarity name, RI as
 * the rarity index, T as the tier, the WR_Initialized flag and the S list of stat compounds. The
 * first test rolls a sword and a chestplate at the same rarity and tier and compares their
 * primaries. The second re-rolls a chestplate with out-of-range inputs over an earlier roll.
 */
package talvevio.weapon_rarity.util;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.GameHost;

/** UnifiedRarityUtil.applyManualRarity, the writer the editor and the tables use, read back from the item's NBT. */
class UnifiedRarityUtilTest {

    @Test
    void manualRarityWritesRarityTierAndPrimary() {
        GameHost.boot();
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        // Rarity index 3 at tier 7 is expected back as "epic", with RI 3 and T 7.
        UnifiedRarityUtil.applyManualRarity(sword, UnifiedRarityUtil.ItemType.SWORD, 3, 7);
        UnifiedRarityUtil.applyManualRarity(chest, UnifiedRarityUtil.ItemType.ARMOR, 3, 7);

        for (ItemStack stack : new ItemStack[]{sword, chest}) {
            CompoundTag tag = stack.m_41783_();
            assertEquals("epic", tag.m_128461_("R"));
            assertEquals(3, tag.m_128445_("RI"));
            assertEquals(7, tag.m_128451_("T"));
            assertTrue(tag.m_128471_("WR_Initialized"));
        }
        // The sword's primary is a held bonus (the attribute event), so S stays empty.
        assertEquals(0, sword.m_41783_().m_128437_("S", 10).size());

        // Type 10 is the NBT compound tag id, so this reads S as a list of compounds.
        ListTag stats = chest.m_41783_().m_128437_("S", 10);
        assertEquals(1, stats.size());
        CompoundTag primary = stats.m_128728_(0);
        assertEquals("attributecore:max_health_percent", primary.m_128461_("a"));
        // The primary's value must equal StatRegistry's armor_health entry at the same rarity and
        // tier.
        assertEquals(StatRegistry.getValue("armor_health", 3, 7), primary.m_128459_("v"));
        assertTrue(primary.m_128471_("p"));
        assertEquals("ADDITION", primary.m_128461_("op"));
    }

    @Test
    void manualRarityClampsAndReplacesAnEarlierRoll() {
        GameHost.boot();
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        UnifiedRarityUtil.applyManualRarity(chest, UnifiedRarityUtil.ItemType.ARMOR, 1, 2);
        // The extra S entry and the E5 flag are leftovers of an earlier roll that the second call
        // must clear.
        chest.m_41783_().m_128437_("S", 10).add(new CompoundTag()); // a stale second entry
        chest.m_41783_().m_128379_("E5", true);

        // Rarity 12 and tier 20 are past the top, so they are expected to clamp to index 8
        // (ascendant) and tier 15.
        UnifiedRarityUtil.applyManualRarity(chest, UnifiedRarityUtil.ItemType.ARMOR, 12, 20);

        CompoundTag tag = chest.m_41783_();
        assertEquals("ascendant", tag.m_128461_("R"));
        assertEquals(8, tag.m_128445_("RI"));
        assertEquals(15, tag.m_128451_("T"));
        assertFalse(tag.m_128441_("E5"));
        ListTag stats = tag.m_128437_("S", 10);
        assertEquals(1, stats.size());
        // The value is looked up at the clamped 8 and 15, not at 12 and 20.
        assertEquals(StatRegistry.getValue("armor_health", 8, 15), stats.m_128728_(0).m_128459_("v"));
    }
}
