/*
 * Registers the mod's config files, deferred registries and setup listeners when the loader
 * constructs this class, then finishes setup in two later phases. The constructor attaches the
 * block, block entity, item, menu and creative tab registers to the mod event bus and hooks setup
 * onto the common setup event. Common setup queues network registration, loading of restriction,
 * secondary-stat and power-enchant cost data, and a compat file step. The nested client-only
 * subscriber binds each menu type to its screen and registers the power enchant table's block
 * entity renderer. One RaritySystem flag gates the setup log line in each phase.
 */
package talvevio.weapon_rarity;

import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCostsConfig;
import talvevio.weapon_rarity.client.render.PowerEnchantBER;
import talvevio.weapon_rarity.client.screentables.DirectRarityEditorScreen;
import talvevio.weapon_rarity.client.screentables.PowerEnchantScreen;
import talvevio.weapon_rarity.client.screentables.RarityDeconstructorScreen;
import talvevio.weapon_rarity.client.screentables.RarityInfusionScreen;
import talvevio.weapon_rarity.client.screentables.SecondaryRerollScreen;
import talvevio.weapon_rarity.client.screentables.reforging.AscendantReforgingScreen;
import talvevio.weapon_rarity.client.screentables.reforging.DivineReforgingScreen;
import talvevio.weapon_rarity.client.screentables.reforging.EpicReforgingScreen;
import talvevio.weapon_rarity.client.screentables.reforging.LegendaryReforgingScreen;
import talvevio.weapon_rarity.client.screentables.reforging.MythicReforgingScreen;
import talvevio.weapon_rarity.client.screentables.reforging.RareReforgingScreen;
import talvevio.weapon_rarity.client.screentables.reforging.UncommonReforgingScreen;
import talvevio.weapon_rarity.client.screentables.reforging.UniqueReforgingScreen;
import talvevio.weapon_rarity.compat.LegendaryTitlesCompat;
import talvevio.weapon_rarity.config.PowerEnchantConfig;
import talvevio.weapon_rarity.config.PrimaryStatConfig;
import talvevio.weapon_rarity.config.RaritySystem;
import talvevio.weapon_rarity.config.RarityUnlockConfig;
import talvevio.weapon_rarity.config.WeaponRarityClientConfig;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;
import talvevio.weapon_rarity.registry.ModBlockEntities;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModCreativeTabs;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SecondaryStatsConfig;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The id here must equal MODID, because ClientModEvents subscribes under MODID; changing one
 * without the other would detach the client listeners.
 */
@Mod("weaponrarity")
public class WeaponRarity {

    public static final String MODID = "weaponrarity";
    /**
     * The logger is named after the mod id, so every setup message below appears under that name.
     */
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public WeaponRarity() {
        // Deferred registers and lifecycle listeners must be attached to this mod bus while the
        // constructor runs, before the loader builds registries and fires setup events.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The config files go under talvevio/rarity_system. Every file except the client one is
        // COMMON, so both sides load it.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                RarityUnlockConfig.SPEC,
                "talvevio/rarity_system/rarity_unlocks.toml"
        );

        // This file backs ENABLE_SETUP_LOGS, which is read in all three setup handlers below but
        // never in the constructor, since config values are not yet loaded here.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                RaritySystem.SPEC,
                "talvevio/rarity_system/rarity_system.toml"
        );
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                PowerEnchantConfig.COMMON_SPEC,
                "talvevio/rarity_system/power_enchant.toml"
        );
        // A CLIENT config is loaded only on the physical client, so server code must not read
        // WeaponRarityClientConfig.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                WeaponRarityClientConfig.SPEC,
                "talvevio/rarity_system/weapon_rarity_client.toml"
        );
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                PrimaryStatConfig.SPEC,
                "talvevio/rarity_system/primary-stats.toml"
        );
        // Each register only collects suppliers at this point; the registry objects that client
        // setup later reads with get() exist only after the loader processes these registers.
        ModBlocks.BLOCKS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTabs.register(modBus);
        // The method reference ties setup to the common setup event, which fires after registries
        // are filled.
        modBus.addListener(this::setup);
    }

    private void setup(FMLCommonSetupEvent event) {
        // Queued work runs serially on the main thread instead of on the parallel mod-loading
        // workers, so these inits run one after another in the order written.
        event.enqueueWork(() -> {
            // Network channels are registered first, before any data the packets carry is loaded.
            WeaponRarityNetwork.register();
            SimpleRestrictionUtil.init();
            SecondaryStatsConfig.init();
            PowerEnchantCostsConfig.init();


            // This runs after the three config inits above.
            LegendaryTitlesCompat.ensureWeaponRarityFile();

            // Reading the flag inside the queued work is fine because COMMON configs are loaded by
            // common setup.
            if (RaritySystem.ENABLE_SETUP_LOGS.get()) {
                LOGGER.info("WeaponRarity common setup complete");
            }
        });
    }

    /**
     * value = Dist.CLIENT keeps this subscriber from being loaded on a dedicated server, where the
     * screen and renderer classes it names are not present.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Screen binding is queued onto the main thread in the same way as common setup.
            event.enqueueWork(() -> {
                // Each call binds one menu type to a screen factory.
                MenuScreens.m_96206_(
                        ModMenus.POWER_ENCHANT_TABLE_MENU.get(),
                        (menu, inventory, title) -> new PowerEnchantScreen(menu, inventory, title)
                );
                // The eight reforging tiers each have their own menu and screen class, so a new
                // tier needs both a ModMenus entry and a binding here, or the client has no screen
                // to open for it.
                MenuScreens.m_96206_(
                        ModMenus.UNCOMMON_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new UncommonReforgingScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.RARE_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new RareReforgingScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.EPIC_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new EpicReforgingScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.LEGENDARY_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new LegendaryReforgingScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.MYTHIC_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new MythicReforgingScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.DIVINE_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new DivineReforgingScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.UNIQUE_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new UniqueReforgingScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.ASCENDANT_REFORGING_MENU.get(),
                        (menu, inventory, title) -> new AscendantReforgingScreen(menu, inventory, title)
                );
                // The last four bindings cover the reroll, editor, infusion and deconstructor
                // menus.
                MenuScreens.m_96206_(
                        ModMenus.SECONDARY_REROLL_MENU.get(),
                        (menu, inventory, title) -> new SecondaryRerollScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.DIRECT_RARITY_EDITOR_MENU.get(),
                        (menu, inventory, title) -> new DirectRarityEditorScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.RARITY_INFUSION_MENU.get(),
                        (menu, inventory, title) -> new RarityInfusionScreen(menu, inventory, title)
                );
                MenuScreens.m_96206_(
                        ModMenus.RARITY_DECONSTRUCTOR_MENU.get(),
                        (menu, inventory, title) -> new RarityDeconstructorScreen(menu, inventory, title)
                );


                if (RaritySystem.ENABLE_SETUP_LOGS.get()) {
                    LOGGER.info("WeaponRarity client screens registered");
                }
            });
        }

        /**
         * Renderer registration goes through its own mod-bus event rather than through queued
         * work, so it is not inside onClientSetup.
         */
        @SubscribeEvent
        public static void registerBER(EntityRenderersEvent.RegisterRenderers event) {
            // PowerEnchantBER::new serves as the provider, which the client calls to build a
            // renderer for the power enchant table block entity type.
            event.registerBlockEntityRenderer(
                    ModBlockEntities.POWER_ENCHANT_TABLE_BE.get(),
                    PowerEnchantBER::new
            );

            if (RaritySystem.ENABLE_SETUP_LOGS.get()) {
                LOGGER.info("WeaponRarity block entity renderers registered");
            }

        }
    }
}
