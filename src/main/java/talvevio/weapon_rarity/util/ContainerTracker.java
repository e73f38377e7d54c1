/*
 * Marks player-placed storage blocks and player-tossed items so other code can tell them apart
 * from ones the world produced. onBlockPlace stores a true PLAYER_PLACED_TAG in the persistent
 * data of the block entity of a chest, barrel, trapped chest or shulker box placed by a Player.
 * onItemToss stores PLAYER_DROPPED_TAG in the tag of a tossed stack that SimpleRestrictionUtil
 * gives a type. isPlayerPlaced and isPlayerDropped read those flags back and answer false for null
 * or empty input or an absent flag.
 */
package talvevio.weapon_rarity.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class ContainerTracker {
    
    private static final String PLAYER_PLACED_TAG = "WR_PlayerPlaced";
    private static final String PLAYER_DROPPED_TAG = "WR_PlayerDropped";
    
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Blocks placed by entities other than players are left unmarked, so isPlayerPlaced
        // reports false for them.
        if (!(event.getEntity() instanceof Player)) return;
        
        Level level = (Level) event.getLevel();
        if (level.f_46443_) return;
        
        BlockState state = event.getPlacedBlock();
        if (isTrackedContainer(state)) {
            // Only a position with a block entity can carry the flag; if none is found, the
            // placement goes unrecorded.
            BlockEntity be = level.m_7702_(event.getPos());
            if (be != null) {
                CompoundTag customData = be.getPersistentData();
                customData.m_128379_(PLAYER_PLACED_TAG, true);
                be.m_6596_(); // Force save
            }
        }
    }
    
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        ItemEntity itemEntity = event.getEntity();
        ItemStack stack = itemEntity.m_32055_();
        
        // The first call here loads SimpleRestrictionUtil, whose static block reads the config
        // files and fills its caches.
        if (!shouldTrackPlayerDropped(stack)) return;
        
        // Mark as player-dropped immediately
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(PLAYER_DROPPED_TAG, true);
    }
    
    private static boolean isTrackedContainer(BlockState state) {
        return state.m_60734_() instanceof ChestBlock || 
               state.m_60734_() instanceof BarrelBlock ||
               state.m_60734_() instanceof TrappedChestBlock ||
               state.m_60734_() instanceof ShulkerBoxBlock;
    }
    
    /**
     * Untyped items, and null or empty stacks, are never flagged, so isPlayerDropped stays false
     * for them.
     */
    private static boolean shouldTrackPlayerDropped(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        
        // Only track items the unified rarity system classifies
        return SimpleRestrictionUtil.getItemType(stack) != null;
    }
    
    public static boolean isPlayerPlaced(Level level, BlockPos pos) {
        if (level == null || pos == null) return false;
        
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return false;
        
        CompoundTag customData = be.getPersistentData();
        return customData.m_128471_(PLAYER_PLACED_TAG);
    }
    
    public static boolean isPlayerDropped(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        
        // A stack without a tag was never marked, so a null tag means false rather than an error.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(PLAYER_DROPPED_TAG);
    }
}
