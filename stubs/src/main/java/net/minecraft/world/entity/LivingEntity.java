// Stand-in for LivingEntity (Minecraft 1.20.1 / Forge 47): attributes, health, equipment and the equipment-change check.
package net.minecraft.world.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import org.jetbrains.annotations.Nullable;

import java.util.EnumMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    /** The stacks seen at the last equipment check (copies). */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    /** Hand and armour stacks of a living entity that has no inventory (the player keeps them in its Inventory). */
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.f_41583_);

    protected LivingEntity(Level level) {
        super(level);
        for (EquipmentSlot slot : EquipmentSlot.values()) lastEquipment.put(slot, ItemStack.f_41583_);
        this.health = getMaxHealth();
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    /** getAttribute: null when the attribute is not registered. */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    public float getHealth() {
        return health;
    }

    /** setHealth: clamped to 0..max health. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        AttributeInstance inst = m_21051_(Attributes.f_22276_);
        return inst == null ? 20.0F : (float) inst.m_22135_();
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems.get(slot.getIndex()) : armorItems.get(slot.getIndex());
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** getArmorSlots */
    @Override
    public Iterable<ItemStack> m_6168_() {
        return armorItems;
    }

    /** getEquipmentSlotForItem: armour goes to its slot, a shield to the off hand, anything else to the main hand. */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        if (stack.m_41720_() instanceof ArmorItem armor) return armor.getEquipmentSlot();
        if (stack.m_41720_() instanceof ShieldItem) return EquipmentSlot.OFFHAND;
        return EquipmentSlot.MAINHAND;
    }

    /**
     * The game's per-tick equipment check: for every slot whose stack no longer matches the last one seen,
     * post LivingEquipmentChangeEvent, take the old stack's modifiers off and put the new stack's on.
     */
    public void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.get(slot);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.m_41728_(before, now)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
            if (!before.m_41619_()) attributes.removeAttributeModifiers(before.m_41638_(slot));
            if (!now.m_41619_()) attributes.addTransientAttributeModifiers(now.m_41638_(slot));
            lastEquipment.put(slot, now.m_41777_());
        }
    }
}
