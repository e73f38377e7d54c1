/*
 * Checks rarity stats from held and worn gear against the player's attribute values. Each test
 * boots its own GameHost, writes inventory slots directly and ticks, so the game's equipment check
 * applies or removes the modifiers. Expected numbers come from StatRegistry.getValue for the same
 * rarity index and tier, or from fixed values in the test. Small helpers read the health-percent
 * and armor attributes and build stacks with a set rarity and tier.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.*;

import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.GameHost;

/**
 * Held and worn gear (UnifiedRarityUtil.AttributeEventHandler, UnifiedEquipmentHandler), driven by
 * ticks: the game's equipment check posts the change and applies the stacks' modifiers.
 */
class EquipmentStatsTest {

    /**
     * Inventory slot indices that are written directly: 39 is the head, 38 the chest and 40 the
     * offhand, while slot 0 serves as the main hand below.
     */
    private static final int HEAD = 39, CHEST = 38, OFFHAND = 40;

    private static AttributeInstance healthPercent(GameHost g) {
        // The attribute "attributecore:max_health_percent" is looked up by id in the Forge
        // registry on every call.
        return g.player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "max_health_percent")));
    }

    private static double armor(GameHost g) {
        return g.player.m_21051_(Attributes.f_22284_).m_22135_();
    }

    private static ItemStack rolled(net.minecraft.world.item.Item item, UnifiedRarityUtil.ItemType type, int rarity, int tier) {
        ItemStack stack = new ItemStack(item);
        // Fixing the rarity and tier makes the expected stat value known in advance.
        UnifiedRarityUtil.applyManualRarity(stack, type, rarity, tier);
        return stack;
    }

    @Test
    void swordGivesItsDamageInTheMainHandOnly() {
        GameHost g = GameHost.boot();
        Inventory inv = g.player.m_150109_();
        ItemStack sword = rolled(Items.DIAMOND_SWORD, UnifiedRarityUtil.ItemType.SWORD, 4, 15);
        inv.m_6836_(0, sword);
        g.tick();
        AttributeInstance damage = g.player.m_21051_(Attributes.f_22281_);
        // The bonus is the fraction that the registry gives for index 4, tier 15.
        double bonus = StatRegistry.getValue("sword_damage", 4, 15);
        // A base of 1.0 plus the diamond sword's 6.0 makes 7.0, and the whole of it is scaled by 1
        // + bonus; a bonus of 0.2 would give 8.4.
        assertEquals((1.0 + 6.0) * (1.0 + bonus), damage.m_22135_(), 1e-9);

        inv.m_6836_(0, ItemStack.f_41583_);
        inv.m_6836_(OFFHAND, sword);
        g.tick();
        // In the offhand the sword adds nothing: damage falls back to 1.0 and the modifier with
        // WR_DAMAGE_UUID is gone.
        assertEquals(1.0, damage.m_22135_(), 1e-9);
        assertNull(damage.m_22111_(UnifiedRarityUtil.WR_DAMAGE_UUID));
    }

    @Test
    void helmetHealthPercentSetsTheBaseAndResetsWhenTakenOff() {
        GameHost g = GameHost.boot();
        Inventory inv = g.player.m_150109_();
        inv.m_6836_(HEAD, rolled(Items.IRON_HELMET, UnifiedRarityUtil.ItemType.ARMOR, 0, 6)); // armor_health 0.06
        g.tick();
        // The stat sets the attribute's base value instead of adding a modifier, so getBaseValue
        // reads it directly.
        assertEquals(0.06, healthPercent(g).getBaseValue(), 1e-9);

        inv.m_6836_(HEAD, ItemStack.f_41583_);
        g.tick();
        assertEquals(0.0, healthPercent(g).getBaseValue(), 1e-9);
    }

    @Test
    void statsComeBackAfterLoginRespawnAndDimensionChange() {
        GameHost g = GameHost.boot();
        g.player.m_150109_().m_6836_(HEAD, rolled(Items.IRON_HELMET, UnifiedRarityUtil.ItemType.ARMOR, 0, 6));
        g.tick();
        // The three actions run in order on the same player, and each is checked on its own.
        for (Runnable action : new Runnable[]{g::login, g::respawn, g::changeDimension}) {
            // The base is zeroed first, so the check below shows that the action sets it again.
            healthPercent(g).m_22100_(0.0); // as a fresh player entity starts
            action.run();
            g.tick();
            assertEquals(0.06, healthPercent(g).getBaseValue(), 1e-9);
        }
    }

    @Test
    void flatArmorStatOnAChestplateAddsToArmor() {
        GameHost g = GameHost.boot();
        ItemStack chest = rolled(Items.IRON_CHESTPLATE, UnifiedRarityUtil.ItemType.ARMOR, 2, 4);
        CompoundTag flat = new CompoundTag();
        // An extra flat entry is appended to the rolled "S" list: attribute id, value 2.5, "p"
        // false and operation ADDITION.
        flat.m_128359_("a", "minecraft:generic.armor");
        flat.m_128347_("v", 2.5);
        flat.m_128379_("p", false);
        flat.m_128359_("op", "ADDITION");
        chest.m_41783_().m_128437_("S", 10).add(flat);
        g.player.m_150109_().m_6836_(CHEST, chest);
        g.tick();
        // The iron chestplate's 6 armor plus the flat 2.5.
        assertEquals(6.0 + 2.5, armor(g), 1e-9);
    }

    @Test
    void shieldArmorPercentAddsThatShareOfArmor() {
        GameHost g = GameHost.boot();
        Inventory inv = g.player.m_150109_();
        inv.m_6836_(CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        // The chestplate is ticked in first, so the shield's bonus is measured against armor that
        // is already worn.
        g.tick();
        inv.m_6836_(OFFHAND, rolled(Items.SHIELD, UnifiedRarityUtil.ItemType.SHIELD, 4, 10)); // shield_armor 0.5
        g.tick();
        assertEquals(StatRegistry.getValue("shield_armor", 4, 10), 0.5, 1e-9);
        // 6 armor with a 0.5 share added gives 6 × 1.5 = 9.
        assertEquals(6.0 * 1.5, armor(g), 1e-9);

        // Armour put on or taken off while the shield is held: the bonus follows the armour worn now.
        inv.m_6836_(CHEST, ItemStack.f_41583_);
        // The shield is swapped to index 5, tier 3 while no chestplate is worn.
        inv.m_6836_(OFFHAND, rolled(Items.SHIELD, UnifiedRarityUtil.ItemType.SHIELD, 5, 3));
        g.tick();
        assertEquals(0.42, StatRegistry.getValue("shield_armor", 5, 3), 1e-9);
        inv.m_6836_(CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        g.tick();
        // 6 + 6 × 0.42 = 8.52, which shows the bonus is recomputed after the armour changes.
        assertEquals(6.0 + 6.0 * 0.42, armor(g), 1e-9);
        inv.m_6836_(CHEST, ItemStack.f_41583_);
        g.tick();
        // With no armour worn, a share of zero armor adds nothing.
        assertEquals(0.0, armor(g), 1e-9);
    }
}
