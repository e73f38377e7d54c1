// Stand-in for the game itself (Minecraft 1.20.1 / Forge 47 / AttributeCore): loads the mods once, builds a world, runs ticks and player actions.
package standin;

import com.talvevio.attributecore.init.AttributeInit;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The running game. {@link #boot()} loads the mods once per JVM (the way Forge's loader does) and
 * then builds a fresh world with one player on each call; the player actions post the Forge events
 * the game posts for them.
 */
public final class GameHost {
    private static final Map<String, FMLModContainer> MODS = new LinkedHashMap<>();
    private static boolean loaded;
    private static GameHost current;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    /** == Minecraft.getInstance(), with its level, player and gameMode set for this world. */
    public final Minecraft minecraft;

    private GameHost() {
        this.server = new MinecraftServer();
        this.level = new ServerLevel(server);
        this.player = new ServerPlayer(server, level, "Player");
        this.player.setPos(0.5D, 65.0D, 0.5D); // the spawn: on (0, 64, 0), within reach of the blocks around it
        this.minecraft = Minecraft.m_91087_();
        ClientLevel clientLevel = new ClientLevel();
        minecraft.f_91080_ = null;
        minecraft.f_91068_.shiftDown = false;
        minecraft.f_91068_.controlDown = false;
        minecraft.level = clientLevel;
        minecraft.f_91074_ = new LocalPlayer(clientLevel);
        minecraft.f_91072_ = new MultiPlayerGameMode(minecraft);
    }

    /** Loads the mods (first call only), then builds a fresh world, binds the tags and makes it current. Configs are read again from their files. */
    public static synchronized GameHost boot() {
        if (!loaded) {
            loaded = true;
            loadMods(); // reads the configs before setup
        } else {
            loadConfigs();
        }
        current = new GameHost();
        current.reloadData();
        return current;
    }

    /** The running game, or null before the first boot. */
    public static GameHost current() {
        return current;
    }

    public static void main(String[] args) {
        boot();
        print("blocks", ForgeRegistries.BLOCKS);
        print("items", ForgeRegistries.ITEMS);
        print("block entity types", ForgeRegistries.BLOCK_ENTITY_TYPES);
        print("menu types", ForgeRegistries.MENU_TYPES);
        print("creative tabs", RegistryManager.ACTIVE.getRegistry(Registries.f_279569_));
        System.out.println("Configs:");
        for (ModConfig config : ConfigTracker.INSTANCE.configs()) {
            System.out.println("  " + config.getType() + " " + config.getFileName());
        }
        System.out.println("World created with one player; done.");
    }

    /** The ids outside the minecraft namespace (the vanilla entries the stand-in registers are left out). */
    private static void print(String what, IForgeRegistry<?> registry) {
        List<ResourceLocation> ids = registry.getKeys().stream().filter(id -> !id.m_135827_().equals("minecraft")).toList();
        System.out.println("Registered " + what + " (" + ids.size() + "):");
        for (ResourceLocation id : ids) System.out.println("  " + id);
    }

    // ------------------------------------------------------------------ loading

    private static void loadMods() {
        // The vanilla entries register themselves when their classes initialise; AttributeCore comes before the mods.
        Object touch = net.minecraft.world.item.Items.f_41852_;
        touch = net.minecraft.world.level.block.Blocks.AIR;
        touch = net.minecraft.world.entity.ai.attributes.Attributes.f_22284_;
        AttributeInit.register();

        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : scanClassNames()) {
            Class<?> c;
            try {
                c = Class.forName(name, false, GameHost.class.getClassLoader());
            } catch (Throwable e) {
                continue; // a class that cannot even be loaded carries no annotation we can use
            }
            if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }

        // Construct each mod with its bus current, then register its event bus subscribers (as Forge does after construction).
        for (Class<?> modClass : modClasses) {
            String modId = modClass.getAnnotation(Mod.class).value();
            FMLModContainer container = new FMLModContainer(ModList.info(modId, displayName(modId)));
            MODS.put(modId, container);
            ModList.get().add(container);
            ModLoadingContext.get().setActiveContainer(container);
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Constructing mod " + modId + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + modId, e);
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }
        for (Class<?> sub : subscribers) {
            Mod.EventBusSubscriber ann = sub.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(ann.value()).contains(net.minecraftforge.fml.loading.FMLEnvironment.dist)) continue;
            IEventBus bus = ann.bus() == Mod.EventBusSubscriber.Bus.MOD ? modContainer(ann.modid()).getEventBus()
                    : MinecraftForge.EVENT_BUS;
            bus.register(sub);
        }

        // Registry events, in Forge's order for these registries, on every mod bus.
        List<ResourceKey<? extends Registry<?>>> order = List.of(Registries.BLOCK, Registries.f_256913_,
                Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.f_279569_);
        for (ResourceKey<? extends Registry<?>> key : order) {
            ForgeRegistry<?> registry = RegistryManager.ACTIVE.getRegistry(castKey(key));
            postToMods(() -> new RegisterEvent(key, registry));
        }

        // Configs are loaded from the config folder, then the setup events run with their enqueued work.
        loadConfigs();
        postToMods(FMLCommonSetupEvent::new);
        postToMods(FMLClientSetupEvent::new);
        postToMods(EntityRenderersEvent.RegisterRenderers::new);
    }

    /** Each registered config from its file under the config folder (FMLPaths.CONFIGDIR / file name). */
    private static void loadConfigs() {
        for (ModConfig config : ConfigTracker.INSTANCE.configs()) {
            config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<? extends Registry<T>> castKey(ResourceKey<? extends Registry<?>> key) {
        return (ResourceKey<? extends Registry<T>>) (ResourceKey<?>) key;
    }

    private static void postToMods(java.util.function.Supplier<? extends Event> factory) {
        for (FMLModContainer container : MODS.values()) {
            Event event = factory.get();
            ModLoadingContext.get().setActiveContainer(container);
            try {
                container.getEventBus().post(event);
                if (event instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }
    }

    /** The bus of the named mod; an empty or unknown id means the first mod (a subscriber belongs to the mod that ships it). */
    private static FMLModContainer modContainer(String modId) {
        FMLModContainer c = MODS.get(modId);
        if (c != null) return c;
        if (!MODS.isEmpty()) return MODS.values().iterator().next();
        c = new FMLModContainer(ModList.info(modId, modId));
        MODS.put(modId, c);
        return c;
    }

    /** The display name from a META-INF/mods.toml on the class path when there is one, else the id. */
    private static String displayName(String modId) {
        try (InputStream in = GameHost.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in != null) {
                String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                int at = toml.indexOf("modId=\"" + modId + "\"");
                if (at < 0) at = toml.indexOf("modId = \"" + modId + "\"");
                if (at >= 0) {
                    Matcher m = Pattern.compile("displayName\\s*=\\s*\"([^\"]*)\"").matcher(toml);
                    if (m.find(at)) return m.group(1);
                }
            }
        } catch (IOException ignored) {
            // no display name
        }
        return modId;
    }

    /**
     * Class names in the class path directories (jars are libraries): java.class.path, plus the
     * directories the class loader serves (exec:java and Surefire's manifest jar hide them from
     * java.class.path). The Minecraft/Forge stand-in packages are skipped.
     */
    private static List<String> scanClassNames() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty() && Files.isDirectory(Path.of(entry))) roots.add(Path.of(entry).toAbsolutePath().normalize());
        }
        try {
            Enumeration<URL> urls = GameHost.class.getClassLoader().getResources("");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) roots.add(Path.of(url.toURI()).toAbsolutePath().normalize());
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the class path", e);
        }
        Set<String> names = new TreeSet<>();
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                    if (rel.startsWith("net/minecraft/") || rel.startsWith("net/minecraftforge/")
                            || rel.startsWith("com/mojang/") || rel.startsWith("standin/") || rel.contains("module-info")) {
                        return;
                    }
                    names.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
                });
            } catch (IOException e) {
                throw new IllegalStateException("Cannot scan " + root, e);
            }
        }
        return new ArrayList<>(names);
    }

    // ------------------------------------------------------------------ time

    /**
     * One server tick for the player (tick event START, the equipment check, tick event END, the
     * open menu's broadcastChanges, block entity tickers), then one client tick (the screen's tick).
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        player.detectEquipmentUpdates();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        player.f_36096_.m_38946_();
        level.tickBlockEntities();
        minecraft.tick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    // ------------------------------------------------------------------ player actions

    public void login() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The game clones the player after death (Clone), then posts PlayerRespawnEvent; here the player object is kept. */
    public void respawn() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, player, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
    }

    /** Binds the tags and posts TagsUpdatedEvent, as the game does when it builds the world and on /reload. */
    public void reloadData() {
        TagKey.bindAll();
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());
    }

    /** From the overworld to the nether. */
    public void changeDimension() {
        ResourceKey<Level> from = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
        ResourceKey<Level> to = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("the_nether"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
    }

    /** The player walks over the stack: EntityItemPickupEvent, and unless canceled the stack goes into the inventory. */
    public boolean pickUp(ItemStack s) {
        return pickUp(dropAtPlayer(s));
    }

    private boolean pickUp(ItemEntity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, entity))) return false;
        ItemStack stack = entity.m_32055_();
        return !stack.m_41619_() && player.m_150109_().add(stack);
    }

    /** The player drops the stack (taken out of the inventory if it is there): ItemTossEvent; null when canceled. */
    public ItemEntity toss(ItemStack s) {
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i) == s) inv.m_6836_(i, ItemStack.f_41583_);
        }
        ItemEntity entity = dropAtPlayer(s);
        return MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, player)) ? null : entity;
    }

    /** The player kills a mob that drops these stacks: LivingDropsEvent (the player's attack), then the player picks them up. */
    public void killMob(ItemStack... drops) {
        Zombie mob = new Zombie(level);
        List<ItemEntity> entities = new ArrayList<>();
        for (ItemStack drop : drops) entities.add(dropAtPlayer(drop));
        LivingDropsEvent event = new LivingDropsEvent(mob, level.damageSources().playerAttack(player), entities, 0, true);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        for (ItemEntity e : new ArrayList<>(event.getDrops())) pickUp(e);
    }

    /**
     * The player takes a crafting result: ItemCraftedEvent (with the result stack, as the result slot
     * posts it before the stack moves), then the stack goes into the inventory.
     */
    public void craft(ItemStack result) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, new SimpleContainer(9)));
        player.m_150109_().add(result);
    }

    /** The player places the block: set on the server (mirrored to the client level), then EntityPlaceEvent; undone when canceled. */
    public void placeBlock(BlockPos pos, Block block) {
        BlockState old = level.m_8055_(pos);
        BlockSnapshot snapshot = BlockSnapshot.create(level.dimension(), level, pos);
        level.setBlock(pos, block.m_49966_(), 3);
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(snapshot, old, player);
        if (MinecraftForge.EVENT_BUS.post(event)) level.setBlock(pos, old, 3);
    }

    /** Right click on the block with the main hand: RightClickBlock, then the block's use on the server unless denied. */
    public InteractionResult useBlock(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5),
                Direction.UP, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        if (event.getUseBlock() == Event.Result.DENY) return InteractionResult.PASS;
        return level.m_8055_(pos).use(level, player, InteractionHand.MAIN_HAND, hit);
    }

    /** Right click with the item in the hand (server side). */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.use(level, player, hand).getResult();
    }

    /** Right click on an entity with the main hand. */
    public void interactEntity(Entity target) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
    }

    private ItemEntity dropAtPlayer(ItemStack s) {
        BlockPos at = player.m_20183_();
        return new ItemEntity(level, at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5, s);
    }
}
