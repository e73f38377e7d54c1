/*
 * Returns a player's current value of the "attributecore:magic_find" attribute, or 0.0 when the
 * player is null, the attribute is not registered, or the player has no instance of it.
 */
package talvevio.weapon_rarity.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerAttributeUtil {

    private static final ResourceLocation MAGIC_FIND_ID = new ResourceLocation("attributecore", "magic_find");

    public static double getMagicFind(Player player) {
        if (player == null) return 0.0;
        // Looked up by id on each call rather than cached.
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAGIC_FIND_ID);
        if (attr == null) return 0.0;
        AttributeInstance instance = player.m_21051_(attr);
        return instance != null ? instance.m_22135_() : 0.0;
    }
}
