/*
 * Sorts items into UnifiedRarityUtil.ItemType categories and remembers each answer per Item. The
 * static block runs init, which copies bundled default JSON files into the config folder when
 * absent, parses the six files into id and tag sets, and then fills the caches by classifying
 * every registered item. getItemType answers from the caches and classifies on a miss.
 * invalidateCache discards both caches and recomputes them, and it must follow any change to the
 * sets. Classification tries the item's class first, then configured ids, then configured tags,
 * the last two each in the order sword, bow, shield, armor, staff, tool.
 */
package talvevio.weapon_rarity.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleRestrictionUtil {
    private static final Gson GSON = new Gson();
    private static final Type ITEM_LIST_TYPE = new TypeToken<ItemList>() {}.getType();
    /**
     * Only used to copy defaults; loadAll names the same six files itself, so a new category has
     * to be added in both places.
     */
    private static final String[] CONFIG_FILES = {"swords.json", "bows.json", "shields.json", "armor.json", "staffs.json", "tools.json"};

    /**
     * Items are compared by identity because each registered Item is a single shared instance.
     * Both caches are synchronized: the client and the integrated server thread read and refill them.
     */
    private static final Map<Item, UnifiedRarityUtil.ItemType> TYPE_CACHE = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Items already known to have no type; without it, untyped items would be reclassified, tag
     * walk included, on every getItemType call.
     */
    private static final Set<Item> NULL_CACHE = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private static Set<ResourceLocation> SWORD_ITEMS, BOW_ITEMS, SHIELD_ITEMS, ARMOR_ITEMS, STAFF_ITEMS, TOOL_ITEMS;
    private static Set<TagKey<Item>> SWORD_TAGS, BOW_TAGS, SHIELD_TAGS, ARMOR_TAGS, STAFF_TAGS, TOOL_TAGS;

    static {
        init();
    }

    /**
     * Shape of every config file: a JSON object with "items" holding item ids and "tags" holding
     * item tag ids; a key left out keeps its empty default list.
     */
    public static class ItemList {
        public List<String> items = Collections.emptyList();
        public List<String> tags = Collections.emptyList();
    }

    /**
     * Public so it can be rerun to reload the files; each run rebuilds all twelve sets from disk
     * and then the caches.
     */
    public static void init() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/weapon_rarity");
        // The mkdirs result is ignored; if the folder cannot be made, the copies and loads fail
        // and every category ends up empty.
        dir.toFile().mkdirs();
        
        for (String file : CONFIG_FILES) {
            copyDefaultIfMissing(dir, file);
        }
        
        loadAll(dir);
        // The caches are rebuilt too, so an item taken out of a file loses its type.
        invalidateCache();
    }

    private static void copyDefaultIfMissing(Path dir, String fileName) {
        File target = dir.resolve(fileName).toFile();
        // An existing file is never overwritten, so user edits survive; only a deleted file is
        // restored from the bundled default.
        if (target.exists()) return;

        String resourcePath = "/config/talvevio/weapon_rarity/" + fileName;
        try (InputStream in = SimpleRestrictionUtil.class.getResourceAsStream(resourcePath)) {
            // No bundled default for this name means no file is written, and load later yields an
            // empty list for it.
            if (in == null) return;

            // Any read or write failure is swallowed by the catch below, leaving the file absent.
            String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Files.writeString(target.toPath(), content);
        } catch (Exception ignored) {}
    }

    private static void loadAll(Path dir) {
        ItemList swords = load(dir, "swords.json");
        ItemList bows = load(dir, "bows.json");
        ItemList shields = load(dir, "shields.json");
        ItemList armor = load(dir, "armor.json");
        ItemList staffs = load(dir, "staffs.json");
        ItemList tools = load(dir, "tools.json");

        // Fresh sets are built instead of clearing the old ones, so ids dropped from a file do not
        // linger.
        SWORD_ITEMS = new HashSet<>(); BOW_ITEMS = new HashSet<>(); SHIELD_ITEMS = new HashSet<>(); 
        ARMOR_ITEMS = new HashSet<>(); STAFF_ITEMS = new HashSet<>(); TOOL_ITEMS = new HashSet<>();
        
        SWORD_TAGS = new HashSet<>(); BOW_TAGS = new HashSet<>(); SHIELD_TAGS = new HashSet<>(); 
        ARMOR_TAGS = new HashSet<>(); STAFF_TAGS = new HashSet<>(); TOOL_TAGS = new HashSet<>();

        populateSets(swords, SWORD_ITEMS, SWORD_TAGS);
        populateSets(bows, BOW_ITEMS, BOW_TAGS);
        populateSets(shields, SHIELD_ITEMS, SHIELD_TAGS);
        populateSets(armor, ARMOR_ITEMS, ARMOR_TAGS);
        populateSets(staffs, STAFF_ITEMS, STAFF_TAGS);
        populateSets(tools, TOOL_ITEMS, TOOL_TAGS);
    }

    private static void populateSets(ItemList list, Set<ResourceLocation> items, Set<TagKey<Item>> tags) {
        // Gson returns null for an empty file, so an empty file counts as having no entries.
        if (list == null) return;
        
        for (String itemStr : list.items) {
            // Strings for which m_135820_ yields null are skipped instead of failing the whole
            // file.
            ResourceLocation rl = ResourceLocation.m_135820_(itemStr);
            if (rl != null) items.add(rl);
        }
        
        for (String tagStr : list.tags) {
            ResourceLocation rl = ResourceLocation.m_135820_(tagStr);
            // Tag strings become TagKey<Item> values; whether a given item belongs to them is only
            // checked later, per item.
            if (rl != null) tags.add(TagKey.m_203882_(Registries.f_256913_, rl));
        }
    }

    private static void precomputeCaches() {
        // Runs over the registry as it stands at this moment; items not covered here are
        // classified lazily by getItemType.
        for (Item item : ForgeRegistries.ITEMS) {
            UnifiedRarityUtil.ItemType type = calculateTypeUncached(item);
            if (type != null) {
                TYPE_CACHE.put(item, type);
            } else {
                NULL_CACHE.add(item);
            }
        }
    }

    private static ItemList load(Path dir, String file) {
        try (var reader = new FileReader(dir.resolve(file).toFile())) {
            // Any failure, such as a missing file or malformed JSON, falls back to an empty list
            // rather than stopping loading.
            return GSON.fromJson(reader, ITEM_LIST_TYPE);
        } catch (Exception e) {
            return new ItemList();
        }
    }

    public static UnifiedRarityUtil.ItemType getItemType(ItemStack stack) {
        // The stack must be non-null; an empty one has no type.
        if (stack.m_41619_()) return null;
        
        Item item = stack.m_41720_();
        UnifiedRarityUtil.ItemType cached = TYPE_CACHE.get(item);
        if (cached != null) return cached;
        // A negative answer is cached too, so an untyped item costs one full classification until
        // the next invalidateCache.
        if (NULL_CACHE.contains(item)) return null;

        UnifiedRarityUtil.ItemType type = calculateTypeUncached(item);
        if (type != null) {
            TYPE_CACHE.put(item, type);
        } else {
            NULL_CACHE.add(item);
        }
        return type;
    }

    public static boolean isSword(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.SWORD; }
    public static boolean isBow(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.BOW; }
    public static boolean isShield(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.SHIELD; }
    public static boolean isArmor(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.ARMOR; }

    private static UnifiedRarityUtil.ItemType calculateTypeUncached(Item item) {
        // Class checks come before the config, so listing such an item in a file cannot change its
        // type; for example, an AxeItem listed in tools.json still comes out as SWORD.
        if (item instanceof SwordItem || item instanceof TridentItem || item instanceof AxeItem) {
            return UnifiedRarityUtil.ItemType.SWORD;
        }
        if (item instanceof PickaxeItem || item instanceof ShovelItem || item instanceof HoeItem) {
            return UnifiedRarityUtil.ItemType.TOOL;
        }
        if (item instanceof BowItem || item instanceof CrossbowItem) {
            return UnifiedRarityUtil.ItemType.BOW;
        }
        if (item instanceof ShieldItem) {
            return UnifiedRarityUtil.ItemType.SHIELD;
        }
        if (item instanceof ArmorItem) {
            return UnifiedRarityUtil.ItemType.ARMOR;
        }

        // An item with no registry key can only be typed by its class.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return null;
        
        // When an id appears in several files, the first match in this order wins; for example, an
        // id in both swords.json and staffs.json is SWORD.
        if (SWORD_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.SWORD;
        if (BOW_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.BOW;
        if (SHIELD_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.SHIELD;
        if (ARMOR_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.ARMOR;
        if (STAFF_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.STAFF;
        if (TOOL_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.TOOL;

        // Tag membership is read through a throwaway stack because the check is stack-based;
        // results depend on tags being bound, so the caches are rebuilt each time tags update.
        ItemStack tempStack = new ItemStack(item);
        // Explicit ids beat tags: an id in bows.json is BOW even if one of its tags is listed in
        // swords.json.
        for (TagKey<Item> tag : SWORD_TAGS) {
            if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.SWORD;
        }
        for (TagKey<Item> tag : BOW_TAGS) {
            if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.BOW;
        }
        for (TagKey<Item> tag : SHIELD_TAGS) {
            if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.SHIELD;
        }
        for (TagKey<Item> tag : ARMOR_TAGS) {
            if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.ARMOR;
        }
        for (TagKey<Item> tag : STAFF_TAGS) {
            if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.STAFF;
        }
        for (TagKey<Item> tag : TOOL_TAGS) {
            if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.TOOL;
        }

        // No class, id or tag matched, and getItemType then stores the item in NULL_CACHE.
        return null;
    }

    public static void invalidateCache() {
        TYPE_CACHE.clear();
        NULL_CACHE.clear();
        precomputeCaches();
    }
}
