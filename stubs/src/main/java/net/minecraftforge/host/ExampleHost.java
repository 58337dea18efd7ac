/** The example host: plays Forge's and the game's part for the mod on the stand-in, and no more. */
package net.minecraftforge.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleHost {
    /** The Overworld's plain layers: stone up to y 59, three dirt, grass at y 63. */
    private static final List<Level.Layer> OVERWORLD_LAYERS = List.of(
        new Level.Layer(Blocks.f_50069_.m_49966_(), 124),
        new Level.Layer(Blocks.DIRT.m_49966_(), 3),
        new Level.Layer(Blocks.GRASS_BLOCK.m_49966_(), 1));
    private static final long SEED = 20_120_001L;
    /** The loaded mod's bus and its client's dimension effects (see loadMod). */
    private static IEventBus loadedBus;
    private static Map<ResourceLocation, DimensionSpecialEffects> loadedEffects;

    public final IEventBus modBus;
    public final MinecraftServer server;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerPlayer player;
    /** True when the host also plays the client (the logged-in player's); its Minecraft is Minecraft.m_91087_(). */
    public final boolean client;
    /** The dimension effects the client side registered, by effects id (empty without a client side). */
    public final Map<ResourceLocation, DimensionSpecialEffects> dimensionEffects;

    private ExampleHost(Path gameDir, boolean client) {
        this.client = client;
        Path modRoot = modRoot();
        Class<?> modClass = findModClass(modRoot);
        // Only the first host in a JVM loads the mod, on its own side; later hosts reuse that bus
        // and those effects even when their client flag differs, whereas a Forge game loads its
        // mods once per launch, on one side.
        if (loadedBus == null) loadMod(modClass, client);
        modBus = loadedBus;
        dimensionEffects = loadedEffects;
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));

        server = new MinecraftServer(modClass.getClassLoader(), gameDir);
        ServerLevel overworld = server.addLevel(new ServerLevel(server, Level.f_46428_, DimensionType.OVERWORLD, OVERWORLD_LAYERS, SEED));
        for (Path file : files(modRoot.resolve("data"), 3, "dimension")) addDimension(modRoot, file);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
        player.setPermissionLevel(2);
        player.m_6034_(0.5, overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        server.m_6846_().add(player);
        overworld.m_7967_(player);
        SimpleChannel.setClientPlayer(() -> player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        if (client) Minecraft.m_91087_().connect(player);
    }

    /**
     * Forge's part, once per JVM as once per game (a later host starts a new server on the loaded mod): construct the
     * mod, fire registration, the attribute and setup events, register the subscribers, and the client's part.
     */
    private static void loadMod(Class<?> modClass, boolean client) {
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        DistExecutor.setDist(dist);
        FMLJavaModLoadingContext.constructMod(modClass);
        loadedBus = FMLJavaModLoadingContext.get().getModEventBus();
        RegisterEvent.fireAll(loadedBus);
        loadedBus.post(new EntityAttributeCreationEvent());
        loadedBus.post(new FMLCommonSetupEvent());
        FMLJavaModLoadingContext.registerEventBusSubscribers(modClass, dist);
        loadedEffects = client ? startClient(loadedBus) : Map.of();
    }

    /** The client's part at start-up: client setup, then the renderer, layer, particle, key, effects and model registration. */
    private static Map<ResourceLocation, DimensionSpecialEffects> startClient(IEventBus modBus) {
        Minecraft mc = Minecraft.m_91087_();
        modBus.post(new FMLClientSetupEvent());
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        layers.layers().forEach((layer, definition) -> mc.m_167973_().register(layer, definition.get()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        EntityRenderDispatcher entities = mc.m_91290_();
        entities.registerRenderers(renderers.entityRenderers());
        mc.m_167982_().registerRenderers(renderers.blockEntityRenderers(), mc.m_91289_(), entities.context().m_174025_(), entities);
        modBus.post(new EntityRenderersEvent.AddLayers(entities.renderers(), entities.playerRenderers(), mc.m_167973_()));
        modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine()));
        modBus.post(new RegisterKeyMappingsEvent(mc.f_91066_));
        RegisterDimensionSpecialEffectsEvent effects = new RegisterDimensionSpecialEffectsEvent();
        modBus.post(effects);
        ModelEvent.RegisterAdditional models = new ModelEvent.RegisterAdditional();
        modBus.post(models);
        models.models().forEach(mc.m_91304_()::registerAdditional);
        return effects.effects();
    }

    /** Loads the mod (once per JVM, on the first start's side) and starts a server with one operator logged in; files go under gameDir. */
    public static ExampleHost start(Path gameDir) {
        return new ExampleHost(gameDir, false);
    }

    /** As start(gameDir); with client, the host also plays the logged-in player's client, ticked after each server tick. */
    public static ExampleHost start(Path gameDir, boolean client) {
        return new ExampleHost(gameDir, client);
    }

    /** Runs one typed command as the player, ticks the server once, and answers the feedback lines. */
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        CommandSourceStack source = new CommandSourceStack(player, player.m_20182_(), player.m_284548_(), player.permissionLevel(),
            player.m_36316_().getName(), server).withOutput(out::add);
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            out.add(e.getMessage());
        } catch (RuntimeException e) {
            out.add("An unexpected error occurred trying to execute that command: " + e);
        }
        // Each command is followed by exactly one server tick, unlike a running game, whose ticks
        // go on independently of commands.
        tick(1);
        return out;
    }

    /** Ticks the server n times, and the client after each server tick when there is one. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            if (client) Minecraft.m_91087_().tick();
        }
    }

    public ServerLevel level(ResourceKey<Level> key) {
        return server.m_129880_(key);
    }

    private void addDimension(Path modRoot, Path file) {
        String namespace = file.getParent().getParent().getFileName().toString();
        String name = file.getFileName().toString().replaceFirst("\\.json$", "");
        JsonObject dimension = json(file);
        ResourceLocation typeId = new ResourceLocation(dimension.get("type").getAsString());
        JsonObject type = json(modRoot.resolve("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json"));
        List<Level.Layer> layers = new ArrayList<>();
        // Only the generator's settings.layers and, below, six fields of the dimension type are
        // read, whereas Minecraft decodes every field of both files through its codecs.
        for (JsonElement layer : dimension.getAsJsonObject("generator").getAsJsonObject("settings").getAsJsonArray("layers")) {
            ResourceLocation block = new ResourceLocation(layer.getAsJsonObject().get("block").getAsString());
            layers.add(new Level.Layer(BuiltInRegistries.f_256975_.m_7745_(block).m_49966_(), layer.getAsJsonObject().get("height").getAsInt()));
        }
        DimensionType dimensionType = new DimensionType(type.get("min_y").getAsInt(), type.get("height").getAsInt(),
            type.get("logical_height").getAsInt(), type.get("has_skylight").getAsBoolean(), type.get("has_ceiling").getAsBoolean(),
            new ResourceLocation(type.get("effects").getAsString()));
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, name));
        // Each extra dimension's seed mixes in the hash of its id, whereas Minecraft gives every
        // level the world seed.
        server.addLevel(new ServerLevel(server, key, dimensionType, layers, SEED ^ key.m_135782_().hashCode()));
    }

    private static Path modRoot() {
        URL url = ExampleHost.class.getClassLoader().getResource("META-INF/mods.toml");
        if (url == null) throw new IllegalStateException("No mod on the class path (META-INF/mods.toml)");
        try {
            if (url.getProtocol().equals("jar")) {
                return FileSystems.newFileSystem(Path.of(new URL(url.getPath().replaceFirst("!/.*$", "")).toURI())).getPath("/");
            }
            return Path.of(url.toURI()).getParent().getParent();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> findModClass(Path root) {
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path file : walk.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceFirst("\\.class$", "");
                if (name.startsWith("net.") || name.startsWith("com.mojang.")) continue;
                Class<?> type = Class.forName(name, false, ExampleHost.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class)) return type;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No @Mod class under " + root);
    }

    /** The .json files at data/<ns>/<folder>/. */
    private static List<Path> files(Path data, int depth, String folder) {
        if (!Files.isDirectory(data)) return List.of();
        try (Stream<Path> walk = Files.walk(data, depth)) {
            return walk.filter(f -> f.getParent().getFileName().toString().equals(folder) && f.toString().endsWith(".json")).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject json(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the host in ./run, runs each argument, or else each line of standard input, as a typed command, then saves. */
    public static void main(String[] args) throws IOException {
        List<String> lines = new ArrayList<>(List.of(args));
        ExampleHost host = start(Path.of("run"), lines.remove("--client"));
        System.out.println("Logged in " + host.player.m_36316_().getName() + " in " + host.player.m_9236_().m_46472_().m_135782_());
        if (lines.isEmpty()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
        }
        for (String line : lines) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            host.run(line).forEach(System.out::println);
        }
        host.server.save();
    }
}
