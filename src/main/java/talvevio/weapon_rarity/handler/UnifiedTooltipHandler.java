package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        if (stack.m_41619_() || !stack.m_41782_()) {
            return;
        }

        CompoundTag tag = stack.m_41783_();
        // Handling stops when the tag is null or has no "R" key, so only stacks carrying "R" go on
        // to type lookup.
        if (tag == null || !tag.m_128441_("R")) {
            return;
        }

        UnifiedRarityUtil.ItemType itemType = SimpleRestrictionUtil.getItemType(stack);
        // A null type from getItemType ends handling for this tooltip.
        if (itemType == null) {
            return;
        }

    }
}
