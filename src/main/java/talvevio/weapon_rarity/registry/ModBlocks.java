/*
 * Creates the mod's twelve table blocks as lazily built entries of one DeferredRegister under the
 * weaponrarity namespace. Each supplier builds a fresh BlockBehaviour.Properties chain and passes
 * it to that block's own class. The chains are identical apart from the constant returned by the
 * m_60953_ lambda. The string given to register becomes the block id, which ModItems reuses for
 * each block item and ModBlockEntities reuses for three of its four types. Both of those files
 * read the RegistryObjects here from inside their own suppliers, so this register must be attached
 * before their entries resolve.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlock;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlock;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlock;
import talvevio.weapon_rarity.block.reforgingtable.ascendant.AscendantReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.divine.DivineReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.epic.EpicReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.legendary.LegendaryReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.mythic.MythicReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.rare.RareReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.uncommon.UncommonReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.unique.UniqueReforgingBlock;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    /**
     * Every block below is only a supplier until this register is attached to the mod event bus;
     * calling get() on an entry before the block registry event has run fails instead of returning
     * a block.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "weaponrarity");

    /**
     * Also the valid block for POWER_ENCHANT_TABLE_BE and the block behind
     * POWER_ENCHANT_TABLE_ITEM. Worlds store the id string, so renaming it orphans blocks already
     * placed under the old id.
     */
    public static final RegistryObject<Block> POWER_ENCHANT_TABLE =
            BLOCKS.register("power_enchant_table",
                    () -> new PowerEnchantBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));


    /**
     * First of eight reforging tiers. Each tier has its own block class, but all of them are
     * listed as valid blocks of the single RARITY_REFORGING_BE type, so they share one block
     * entity class.
     */
    public static final RegistryObject<Block> UNCOMMON_REFORGING_TABLE =
            BLOCKS.register("uncommon_reforging_table",
                    () -> new UncommonReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    /**
     * Same properties as every other tier; the tiers differ only through their block class, not
     * through anything set here.
     */
    public static final RegistryObject<Block> RARE_REFORGING_TABLE =
            BLOCKS.register("rare_reforging_table",
                    () -> new RareReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    /**
     * Each tier passes its Properties to a different class, imported from its own package under
     * block.reforgingtable.
     */
    public static final RegistryObject<Block> EPIC_REFORGING_TABLE =
            BLOCKS.register("epic_reforging_table",
                    () -> new EpicReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    public static final RegistryObject<Block> LEGENDARY_REFORGING_TABLE =
            BLOCKS.register("legendary_reforging_table",
                    () -> new LegendaryReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    public static final RegistryObject<Block> MYTHIC_REFORGING_TABLE =
            BLOCKS.register("mythic_reforging_table",
                    () -> new MythicReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    public static final RegistryObject<Block> DIVINE_REFORGING_TABLE =
            BLOCKS.register("divine_reforging_table",
                    () -> new DivineReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    public static final RegistryObject<Block> UNIQUE_REFORGING_TABLE =
            BLOCKS.register("unique_reforging_table",
                    () -> new UniqueReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    /**
     * Last tier. A ninth tier needs a block here, a block item in ModItems and an entry in the
     * RARITY_REFORGING_BE block list.
     */
    public static final RegistryObject<Block> ASCENDANT_REFORGING_TABLE =
            BLOCKS.register("ascendant_reforging_table",
                    () -> new AscendantReforgingBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    /**
     * The only block whose m_60953_ lambda returns 6 rather than 8. Like the others, the lambda
     * ignores its state argument, so the value is the same for every state of the block.
     */
    public static final RegistryObject<Block> SECONDARY_REROLL_TABLE =
            BLOCKS.register("secondary_reroll_table",
                    () -> new SecondaryRerollBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 6)
                    ));

    /**
     * The infusion table and the deconstructor take the same chain as the reforging tables.
     */
    public static final RegistryObject<Block> RARITY_INFUSION_TABLE =
            BLOCKS.register("rarity_infusion_table",
                    () -> new RarityInfusionBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));

    /**
     * Has a block item in ModItems but no type in ModBlockEntities, unlike the infusion table
     * registered just above with the same chain.
     */
    public static final RegistryObject<Block> RARITY_DECONSTRUCTOR =
            BLOCKS.register("rarity_deconstructor",
                    () -> new RarityDeconstructorBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60913_(2.5F, 3.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60953_(state -> 8)
                    ));
}
