package talvevio.weapon_rarity.handler;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered at HIGHEST priority, so the use-block result is already DENY when lower-priority
 * listeners see the event.
 */
@Mod.EventBusSubscriber(modid = "weaponrarity", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GuiRestrictionHandler {

    // Intercepts the right-click event before the Reforging table's GUI opens
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        // Run only on the server side
        if (event.getLevel().m_5776_()) return;

        Player player = event.getEntity();
        BlockState state = event.getLevel().m_8055_(event.getPos());

        // Intercept only our abstract reforging blocks
        if (state.m_60734_() instanceof AbstractReforgingBlock reforgingBlock) {
            
            // The requirement is read from the clicked block state, so blocks of the same class
            // can require different amounts.
            double required = reforgingBlock.getMagicFindRequirement(state);
            
            // No requirement for this block
            if (required <= 0.0) return;

            AttributeInstance attr = player.m_21051_(AttributeInit.MAGIC_FIND.get());
            // A player without the MAGIC_FIND attribute counts as 0.0, so any positive requirement
            // turns them away.
            double current = attr != null ? attr.m_22135_() : 0.0;

            // Equal values pass: a requirement of 5.0 is met by exactly 5.0. The event itself is
            // not cancelled, only its use-block result changes.
            if (current < required) {
                // Deny opening the container
                event.setUseBlock(Event.Result.DENY);
                // Keep item use behavior default
                event.setUseItem(Event.Result.DEFAULT);
                // Inform the player in the action bar; localization-ready
                player.m_5661_(
                    Component.m_237110_("message.weaponrarity.magic_find_requirement", required),
                    true
                );
            }
        }
    }
}
