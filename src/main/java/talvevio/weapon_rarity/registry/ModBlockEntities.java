/*
 * Declares the block entity types for the mod's table blocks in one DeferredRegister under the
 * weaponrarity namespace; none of them exist in the game until BLOCK_ENTITIES is registered on the
 * mod event bus. Each entry is a supplier that pairs a block entity constructor reference with the
 * blocks allowed to hold it, which it reads through ModBlocks get() calls. The suppliers run only
 * during the block entity registry event, which Forge fires after blocks, so those get() calls
 * find the blocks already created.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlockEntity;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    /**
     * Uses the same namespace string as the other registers in this package, so the ids read
     * weaponrarity:<name>.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "weaponrarity");

    public static final RegistryObject<BlockEntityType<PowerEnchantBlockEntity>> POWER_ENCHANT_TABLE_BE =
            BLOCK_ENTITIES.register("power_enchant_table",
                    () -> BlockEntityType.Builder.m_155273_(
                            PowerEnchantBlockEntity::new,
                            ModBlocks.POWER_ENCHANT_TABLE.get()
                    ).m_58966_(null));

    /**
     * This one type serves all eight reforging tiers, so every tier's block shares
     * RarityReforgingBlockEntity. A new tier block has to be added to this argument list to count
     * as a valid block for this type. Its id, rarity_reforging_table, matches no block id, unlike
     * the other three types here.
     */
    public static final RegistryObject<BlockEntityType<RarityReforgingBlockEntity>> RARITY_REFORGING_BE =
            BLOCK_ENTITIES.register("rarity_reforging_table",
                    () -> BlockEntityType.Builder.m_155273_(
                            RarityReforgingBlockEntity::new,
                            ModBlocks.UNCOMMON_REFORGING_TABLE.get(),
                            ModBlocks.RARE_REFORGING_TABLE.get(),
                            ModBlocks.EPIC_REFORGING_TABLE.get(),
                            ModBlocks.LEGENDARY_REFORGING_TABLE.get(),
                            ModBlocks.MYTHIC_REFORGING_TABLE.get(),
                            ModBlocks.DIVINE_REFORGING_TABLE.get(),
                            ModBlocks.UNIQUE_REFORGING_TABLE.get(),
                            ModBlocks.ASCENDANT_REFORGING_TABLE.get()
                    ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SecondaryRerollBlockEntity>> SECONDARY_REROLL_BE =
            BLOCK_ENTITIES.register("secondary_reroll_table",
                    () -> BlockEntityType.Builder.m_155273_(
                            SecondaryRerollBlockEntity::new,
                            ModBlocks.SECONDARY_REROLL_TABLE.get()
                    ).m_58966_(null));

    /**
     * Named rarity_infusion_table like its block; the deconstructor block from ModBlocks has no
     * type in this register.
     */
    public static final RegistryObject<BlockEntityType<RarityInfusionBlockEntity>> RARITY_INFUSION_BE =
            BLOCK_ENTITIES.register("rarity_infusion_table",
                    () -> BlockEntityType.Builder.m_155273_(
                            RarityInfusionBlockEntity::new,
                            ModBlocks.RARITY_INFUSION_TABLE.get()
                    ).m_58966_(null));
}
