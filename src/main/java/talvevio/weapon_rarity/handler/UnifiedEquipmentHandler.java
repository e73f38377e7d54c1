/*
 * Keeps a player's attribute modifiers in step with the stats on their held and worn items, on the
 * side where the level's m_5776_ is false. Login, respawn, equipment change and forceRecalc either
 * recalculate at once or put the player's UUID into needsRecalc. The end-phase player tick then
 * removes that UUID and runs one recalculation. Each recalculation gathers stats from a main-hand
 * weapon, an off-hand shield and armour pieces, and removes the modifiers it added before under
 * its two fixed UUIDs. It then re-adds flat stat and armour modifiers, adds a shield bonus scaled
 * from the resulting armour value, and writes the health percentage into its own attribute.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedEquipmentHandler {

    /**
     * Shared by every stat modifier this handler adds. clearAllOurModifiers uses it to find them
     * again, so each attribute holds at most one of them after a recalculation.
     */
    private static final UUID EQUIP_UUID = UUID.fromString("aaaaaaaa-bbbb-cccc-dddd-00000000E001");
    /**
     * Kept apart from EQUIP_UUID so the shield bonus can be read back on its own and removed with
     * the rest.
     */
    private static final UUID SHIELD_ARMOR_BONUS_ID = UUID.fromString("aaaaaaaa-bbbb-cccc-dddd-00000000E002");

    /**
     * Looked up in the registry each time it is used; when no attribute is registered under this
     * key, the health step does nothing.
     */
    private static final ResourceLocation MAX_HEALTH_PERCENT =
        new ResourceLocation("attributecore", "max_health_percent");

    private static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER =
        StatRegistry.WEAPON_DAMAGE_MULTIPLIER;

    /**
     * Compared against stat ids so armour stats leave the generic path and are handled as flat or
     * shield-percentage armour.
     */
    private static final ResourceLocation ARMOR_ATTR_ID =
        ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22284_);

    /**
     * Static and shared by all players. Being a set, several marks within one tick still give a
     * single deferred recalculation.
     */
    private static final Set<UUID> needsRecalc = new HashSet<>();

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        needsRecalc.add(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        needsRecalc.add(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both phases; acting only on END runs at most one recalculation
        // per player per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // This check comes before the removal, so a tick where m_5776_ is true does not consume
        // the player's mark.
        if (player.m_9236_().m_5776_()) return;
        // remove returns true only when the UUID was present, so the test and the clearing happen
        // in one step.
        if (!needsRecalc.remove(player.m_20148_())) return;
        recalculateAttributes(player);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Entities that are not players are ignored.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        recalculateAttributes(player);
        // The event comes before the changed item's modifiers are applied; recalculate again at the
        // end of the tick, when the armour read for the shield bonus is current.
        needsRecalc.add(player.m_20148_());
    }

    /**
     * Recalculates now and again on the next end-phase tick, like onEquipmentChange, so a value
     * read too early is corrected.
     */
    public static void forceRecalc(ServerPlayer player) {
        if (player.m_9236_().m_5776_()) return;
        needsRecalc.add(player.m_20148_());
        recalculateAttributes(player);
    }

    /**
     * Clearing has to come before re-adding: both modifiers reuse fixed UUIDs, and the shield
     * bonus must be computed from an armour value that no longer contains the previous bonus.
     */
    private static void recalculateAttributes(Player player) {
        Map<ResourceLocation, Double> otherStats = new HashMap<>();
        double armorFromStats = 0.0;
        double shieldPercent = 0.0; // процент от armor

        // ========== ШАГ 1: Собираем статы из предметов ==========
        ItemStack mainHand = player.m_21205_();
        // With false, collectStats returns the item's summed flat armour and puts every other stat
        // into otherStats.
        if (isWeapon(mainHand)) {
            armorFromStats += collectStats(mainHand, otherStats, false);
        }

        ItemStack offHand = player.m_21206_();
        boolean hasShield = isShield(offHand);
        if (hasShield) {
            // With true, collectStats returns the shield's percentage armour value instead of flat
            // armour.
            shieldPercent = collectStats(offHand, otherStats, true);
        }

        // Every stack from m_6168_ is checked; only those typed ARMOR contribute.
        for (ItemStack armorPiece : player.m_6168_()) {
            if (isArmor(armorPiece)) {
                armorFromStats += collectStats(armorPiece, otherStats, false);
            }
        }

        // health как процент
        Double healthPercent = otherStats.remove(MAX_HEALTH_PERCENT);
        // Both keys are taken out of otherStats so applyOtherStats never adds them as EQUIP_UUID
        // modifiers; the health percentage goes through applyHealthPercent instead.
        otherStats.remove(WEAPON_DAMAGE_MULTIPLIER);

        // ========== ШАГ 2: Считаем base armor (без бонусов от щита) ==========
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        double currentArmor = armorAttr != null ? armorAttr.m_22135_() : 0.0;
        // Вычитаем старый бонус щита чтобы узнать чистый armor
        double oldShieldBonus = 0.0;
        if (armorAttr != null) {
            AttributeModifier oldBonus = armorAttr.m_22111_(SHIELD_ARMOR_BONUS_ID);
            if (oldBonus != null) oldShieldBonus = oldBonus.m_22218_();
        }
        double baseArmor = currentArmor - oldShieldBonus;

        // ========== ШАГ 3: Очищаем всё ==========
        clearAllOurModifiers(player);

        // ========== ШАГ 4: Применяем эквип-статы ==========
        applyOtherStats(player, otherStats);

        // flat armor
        if (armorFromStats > 0 && armorAttr != null) {
            // Added only for a positive sum, so a net zero or negative flat armour total adds no
            // modifier.
            armorAttr.m_22118_(new AttributeModifier(
                EQUIP_UUID, "weaponrarity_armor_flat",
                armorFromStats, AttributeModifier.Operation.ADDITION
            ));
        }

        // ========== ШАГ 5: Бонус от щита (процент от armor) ==========
        if (hasShield && shieldPercent > 0 && armorAttr != null) {
            // Текущая armor, уже включая flat бонус от слотов
            double armorForCalculation = armorAttr.m_22135_();
            // The shield modifier was removed in step 3, so the value read includes the new flat
            // armour but not the old bonus, and the bonus does not compound. Example: armour reads
            // 10.0 and the stored value is 0.2, giving a bonus of 2.0.
            double newBonus = armorForCalculation * shieldPercent;
            if (newBonus > 0) {
                armorAttr.m_22118_(new AttributeModifier(
                    SHIELD_ARMOR_BONUS_ID, "weaponrarity_shield_bonus",
                    newBonus, AttributeModifier.Operation.ADDITION
                ));
            }
        }

        // health %
        if (healthPercent != null && healthPercent > 0) {
            applyHealthPercent(player, healthPercent);
        } else {
            // A missing, zero or negative total resets the attribute through removeHealthPercent.
            removeHealthPercent(player);
        }
    }

    /**
     * Returns the shield percentage when isShield is true and the flat armour sum otherwise. All
     * remaining stats are merged into the caller's map.
     */
    private static double collectStats(ItemStack stack, Map<ResourceLocation, Double> otherStats, boolean isShield) {
        double armorFlat = 0.0;
        double shieldPercent = 0.0;

        for (UnifiedRarityUtil.StatEntry stat : UnifiedRarityUtil.getStats(stack)) {
            if (stat.attrId.equals(WEAPON_DAMAGE_MULTIPLIER)) continue;

            // Процентный armor на щите — запоминаем отдельно, не добавляем в armorFlat
            if (isShield && stat.attrId.equals(ARMOR_ATTR_ID) && stat.isPercentage) {
                // Assigned rather than summed, so if a shield has several percentage armour
                // entries, the last one wins.
                shieldPercent = stat.value;
                continue;
            }

            if (stat.attrId.equals(ARMOR_ATTR_ID) && !stat.isPercentage) {
                armorFlat += stat.value;
                continue;
            }

            // Sums the same stat across items. For example, a sword with +2 and boots with +3 of
            // one attribute give 5.
            otherStats.merge(stat.attrId, stat.value, Double::sum);
        }

        return isShield ? shieldPercent : armorFlat;
    }

    /**
     * Walks every registered attribute, because applyOtherStats may have put an EQUIP_UUID
     * modifier on any of them.
     */
    private static void clearAllOurModifiers(Player player) {
        for (Attribute attr : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance inst = player.m_21051_(attr);
            if (inst == null) continue;

            AttributeModifier mod = inst.m_22111_(EQUIP_UUID);
            if (mod != null) inst.m_22130_(mod);

            AttributeModifier shieldMod = inst.m_22111_(SHIELD_ARMOR_BONUS_ID);
            if (shieldMod != null) inst.m_22130_(shieldMod);
        }
    }

    private static void applyOtherStats(Player player, Map<ResourceLocation, Double> stats) {
        for (Map.Entry<ResourceLocation, Double> e : stats.entrySet()) {
            String keyStr = e.getKey().toString();
            // Attack damage is matched by its string key and never added here.
            if (keyStr.equals("minecraft:generic.attack_damage")) continue;
            if (e.getKey().equals(ARMOR_ATTR_ID)) continue;

            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(e.getKey());
            // Ids with no registered attribute are skipped without error.
            if (attr == null) continue;

            AttributeInstance inst = player.m_21051_(attr);
            if (inst == null) continue;

            double amount = e.getValue();
            // Sums that cancel out, such as +2 and -2, add no modifier.
            if (amount == 0) continue;

            inst.m_22118_(new AttributeModifier(
                EQUIP_UUID, "weaponrarity_stat",
                amount, AttributeModifier.Operation.ADDITION
            ));
        }
    }

    /**
     * Writes the total through m_22100_ instead of creating a modifier, so clearAllOurModifiers
     * does not reset it; removeHealthPercent writes 0.0 for that.
     */
    private static void applyHealthPercent(Player player, double totalPercent) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAX_HEALTH_PERCENT);
        if (attr == null) return;

        AttributeInstance inst = player.m_21051_(attr);
        if (inst != null) {
            inst.m_22100_(totalPercent);
        }
    }

    private static void removeHealthPercent(Player player) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAX_HEALTH_PERCENT);
        if (attr == null) return;

        AttributeInstance inst = player.m_21051_(attr);
        if (inst != null) {
            inst.m_22100_(0.0);
        }
    }

    /**
     * Stacks for which m_41619_ is true are rejected before the type lookup; four item types count
     * as weapons.
     */
    private static boolean isWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type == UnifiedRarityUtil.ItemType.SWORD
            || type == UnifiedRarityUtil.ItemType.BOW
            || type == UnifiedRarityUtil.ItemType.TOOL
            || type == UnifiedRarityUtil.ItemType.STAFF;
    }

    /**
     * Only stacks typed SHIELD qualify, and only in the off hand, since only the off hand is
     * passed here.
     */
    private static boolean isShield(ItemStack stack) {
        if (stack.m_41619_()) return false;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type == UnifiedRarityUtil.ItemType.SHIELD;
    }

    /**
     * Applied to each stack from m_6168_; only ARMOR-typed stacks contribute stats.
     */
    private static boolean isArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        return type == UnifiedRarityUtil.ItemType.ARMOR;
    }
}
