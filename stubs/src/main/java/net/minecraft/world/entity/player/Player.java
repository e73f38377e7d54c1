// Stand-in for Player (Minecraft 1.20.1 / Forge 47): inventory, open menu, permission level, messages, drops.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import org.jetbrains.annotations.Nullable;

import java.util.OptionalInt;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    /** containerMenu: the open menu, or inventoryMenu when none is open. */
    public AbstractContainerMenu f_36096_;
    private int permissionLevel;
    /** Stand-in: the last message shown with displayClientMessage and where. */
    public Component lastMessage;
    public boolean lastMessageOnActionBar;

    protected Player(Level level) {
        super(level);
        getAttributes().getInstance(Attributes.f_22281_).m_22100_(1.0D);
        getAttributes().getInstance(Attributes.MOVEMENT_SPEED).m_22100_(0.1D);
        this.inventoryMenu = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = inventoryMenu;
        level.addPlayer(this);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** isCreative */
    public abstract boolean m_7500_();

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    /** getArmorSlots: the live armour list, feet first. */
    @Override
    public Iterable<ItemStack> m_6168_() {
        return inventory.armor;
    }

    /** Stand-in: the operator level (0..4). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    @Override
    protected int getPermissionLevel() {
        return permissionLevel;
    }

    /** displayClientMessage: recorded in lastMessage / lastMessageOnActionBar. */
    public void m_5661_(Component message, boolean actionBar) {
        this.lastMessage = message;
        this.lastMessageOnActionBar = actionBar;
    }

    /** Opens a container menu (server players only; the base does nothing). */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** Calls removed on the open menu and goes back to the inventory menu. */
    public void closeContainer() {
        if (f_36096_ != inventoryMenu) f_36096_.m_6877_(this);
        f_36096_ = inventoryMenu;
    }

    /**
     * Forge's drop: the stack becomes an item entity at the player, ItemTossEvent is posted, and unless it is
     * canceled the entity joins the level (server side). Returns the entity, or null when canceled.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), getX(), getY() + 1.3D, getZ(), stack);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, this))) return null;
        if (!m_9236_().f_46443_) m_9236_().addFreshEntity(entity);
        return entity;
    }
}
