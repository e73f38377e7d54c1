// Stand-in for ForgeRegistries (Forge 47): the registries the mod uses (blocks and items default to minecraft:air).
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only five of Forge's registries exist here; others, such as entity types, are absent.
 */
public class ForgeRegistries {
    private static final ResourceLocation AIR = new ResourceLocation("minecraft", "air");

    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.ACTIVE.create(Registries.BLOCK, AIR);
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.ACTIVE.create(Registries.f_256913_, AIR);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = RegistryManager.ACTIVE.create(Registries.ATTRIBUTE, null);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = RegistryManager.ACTIVE.create(Registries.BLOCK_ENTITY_TYPE, null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = RegistryManager.ACTIVE.create(Registries.MENU, null);
}
