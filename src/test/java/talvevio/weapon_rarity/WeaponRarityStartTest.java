/*
 * Each test boots the mod through GameHost and checks one startup result: registries and menu
 * screen bindings, config file order, creative tab order, tooltip lines, the health packet and
 * translation keys. The helper registered compares a DeferredRegister with its live registry in
 * both directions.
 */
package talvevio.weapon_rarity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.GameHost;
import talvevio.weapon_rarity.block.powerenchant.config.PowerEnchantCostsConfig;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;
import talvevio.weapon_rarity.network.packet.SyncHealthPacket;
import talvevio.weapon_rarity.registry.ModBlockEntities;
import talvevio.weapon_rarity.registry.ModBlocks;
import talvevio.weapon_rarity.registry.ModCreativeTabs;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

/** Issue 5: booting the mod through the host registers, binds and loads what WeaponRarity declares. */
class WeaponRarityStartTest {

    /** The mod's ids in the registry; each declared entry resolves to the registered value. */
    private static <T> Set<String> registered(DeferredRegister<T> declared, IForgeRegistry<? super T> registry) {
        // Each declared entry must resolve to the same instance the registry returns for its id;
        // the id is the failure message.
        for (RegistryObject<T> entry : declared.getEntries()) {
            assertSame(entry.get(), registry.getValue(entry.getId()), entry.getId().toString());
        }
        // Only paths are compared, so the declared set must equal the registry's ids in the
        // "weaponrarity" namespace, with nothing extra and nothing missing.
        Set<String> declaredIds = declared.getEntries().stream().map(e -> e.getId().m_135815_()).collect(Collectors.toSet());
        Set<String> ids = registry.getKeys().stream().filter(id -> id.m_135827_().equals("weaponrarity"))
                .map(ResourceLocation::m_135815_).collect(Collectors.toSet());
        assertEquals(declaredIds, ids);
        return ids;
    }

    @Test
    void bootRegistersEveryDeclaredEntryBindsEveryMenuAndRunsCommonSetup() {
        // Every test boots again and does not rely on state left by another test.
        GameHost.boot();

        List<String> tables = List.of("rarity_infusion_table", "rarity_deconstructor");
        assertTrue(registered(ModBlocks.BLOCKS, ForgeRegistries.BLOCKS).containsAll(tables));
        assertTrue(registered(ModItems.ITEMS, ForgeRegistries.ITEMS).containsAll(tables));
        // Only the infusion table is expected to have a block entity type; the deconstructor is
        // checked just as a block, item and menu.
        assertTrue(registered(ModBlockEntities.BLOCK_ENTITIES, ForgeRegistries.BLOCK_ENTITY_TYPES).contains("rarity_infusion_table"));
        assertTrue(registered(ModMenus.MENUS, ForgeRegistries.MENU_TYPES).containsAll(tables));
        assertSame(ModBlocks.RARITY_INFUSION_TABLE.get(), ((BlockItem) ModItems.RARITY_INFUSION_TABLE_ITEM.get()).getBlock());
        assertSame(ModBlocks.RARITY_DECONSTRUCTOR.get(), ((BlockItem) ModItems.RARITY_DECONSTRUCTOR_ITEM.get()).getBlock());
        // Every declared menu type must have a screen bound, so the check covers more than the two
        // tables.
        for (RegistryObject<MenuType<?>> menu : ModMenus.MENUS.getEntries()) {
            assertTrue(MenuScreens.isBound(menu.get()), "no screen for " + menu.getId());
        }

        // The list is compared in order after dropping everything up to the last '/', so
        // "config/rarity_system.toml" becomes "rarity_system.toml", and a change in registration
        // order fails.
        assertEquals(List.of("rarity_unlocks.toml", "rarity_system.toml", "power_enchant.toml",
                        "weapon_rarity_client.toml", "primary-stats.toml"),
                ConfigTracker.INSTANCE.configs().stream().map(ModConfig::getFileName)
                        .map(f -> f.substring(f.lastIndexOf('/') + 1)).toList());
        // Non-empty costs for "rare" at tier 3 show that the JSON costs were loaded during setup.
        assertFalse(PowerEnchantCostsConfig.getCosts("rare", 3).isEmpty());
    }

    @Test
    void creativeTabListsTheItemsInItsOrder() {
        GameHost.boot();

        // Each shown stack becomes its registry path, and the whole sequence must match exactly.
        List<String> shown = ModCreativeTabs.WEAPON_RARITY_TAB.get().getDisplayItems().stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList();
        assertEquals(List.of("common_fragment", "uncommon_fragment", "rare_fragment", "epic_fragment",
                "legendary_fragment", "mythic_fragment", "divine_fragment", "unique_fragment", "ascendant_fragment",
                "fusion_fragment", "protector_low", "protector_mediium", "protector_high",
                "enchant_chance_1", "enchant_chance_2", "enchant_chance_3", "power_enchant_table",
                "uncommon_reforging_table", "rare_reforging_table", "epic_reforging_table", "legendary_reforging_table",
                "mythic_reforging_table", "divine_reforging_table", "unique_reforging_table",
                "ascendant_reforging_table", "secondary_reroll_table", "direct_rarity_editor"), shown);
        assertEquals("Weapon Rarity", ModCreativeTabs.WEAPON_RARITY_TAB.get().getDisplayName().getString());
    }

    @Test
    void eachFragmentAndTableItemShowsItsTooltipLine() {
        GameHost g = GameHost.boot();

        int checked = 0;
        for (RegistryObject<Item> entry : ModItems.ITEMS.getEntries()) {
            String id = entry.getId().m_135815_();
            // fusion_fragment is excluded because it adds no tooltip line.
            boolean fragment = id.endsWith("_fragment") && !id.equals("fusion_fragment");
            if (!fragment && !(entry.get() instanceof BlockItem)) continue;
            List<Component> lines = new ItemStack(entry.get()).getTooltipLines(g.minecraft.f_91074_, TooltipFlag.NORMAL);
            String key = "tooltip.weaponrarity." + id;
            // Two lines are the name plus the one added line.
            assertEquals(2, lines.size(), id);
            // An untranslated key renders as the key itself, so equality here means the
            // translation is missing.
            assertNotEquals(key, lines.get(1).getString(), "no translation for " + key);
            assertEquals(Component.m_237115_(key).getString(), lines.get(1).getString());
            checked++;
        }
        // 9 fragments plus 12 block items; adding either kind of item changes this count.
        assertEquals(9 + 12, checked);
    }

    @Test
    void syncHealthPacketSetsTheClientPlayersHealth() {
        GameHost g = GameHost.boot();

        // The assertion right after the send assumes the host has delivered the packet and run its
        // enqueued work by then.
        WeaponRarityNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> g.player), new SyncHealthPacket(7.0F));

        assertEquals(7.0F, g.minecraft.f_91074_.getHealth());
    }

    /**
     * Every literal translation key in the mod's sources, the rarity names the code builds from
     * RARITIES, and every item's name resolve through en_us.json.
     */
    @Test
    void everyTranslationKeyTheCodeUsesResolves() throws IOException {
        GameHost.boot();

        Set<String> keys = new TreeSet<>();
        Pattern literal = Pattern.compile("\"([a-z]+\\.weaponrarity\\.[A-Za-z0-9_.]*[A-Za-z0-9_])\"");
        // The path is relative to the working directory, so the test has to run from the project
        // root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = literal.matcher(Files.readString(file));
                while (m.find()) keys.add(m.group(1));
            }
        }
        for (UnifiedRarityUtil.RarityConfig rarity : UnifiedRarityUtil.RARITIES) keys.add("rarity.weaponrarity." + rarity.key);
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) keys.add(item.get().getDescriptionId());

        // More than 100 keys guards against a walk that finds no sources and would leave the
        // missing list trivially empty.
        assertTrue(keys.size() > 100, keys.toString());
        List<String> missing = keys.stream().filter(k -> Component.m_237115_(k).getString().equals(k)).toList();
        assertEquals(List.of(), missing);
    }
}
