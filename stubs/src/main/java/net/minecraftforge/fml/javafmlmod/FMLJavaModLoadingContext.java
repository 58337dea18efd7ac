/** Stand-in for Forge's FMLJavaModLoadingContext: the mod being constructed and its own event bus. */
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class FMLJavaModLoadingContext {
    private static volatile FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /** The context of the mod being loaded; the host sets it first (setActive or constructMod). */
    public static FMLJavaModLoadingContext get() {
        FMLJavaModLoadingContext context = current;
        if (context == null) throw new IllegalStateException("No mod is being loaded: the host sets FMLJavaModLoadingContext first");
        return context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Stand-in API: makes the mod with this id and bus the one being loaded (also for ModLoadingContext). */
    public static FMLJavaModLoadingContext setActive(String modId, IEventBus modEventBus) {
        current = new FMLJavaModLoadingContext(modId, modEventBus);
        ModLoadingContext.get().setActiveModId(modId);
        return current;
    }

    /**
     * Stand-in API: gives the @Mod class a fresh mod bus, makes it the active mod and runs its public
     * no-argument constructor. Answers the constructed mod object; its bus is get().getModEventBus().
     */
    public static Object constructMod(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass.getName() + " is not annotated with @Mod");
        setActive(mod.value(), new EventBus(mod.value()));
        try {
            return modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
    }

    /**
     * Stand-in API: the classes under the package of the mod class (same class path entry, directory or jar)
     * that carry @Mod.EventBusSubscriber for that mod id, loaded without running their static initialisers.
     */
    public static List<Class<?>> findEventBusSubscribers(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        String packagePath = modClass.getPackageName().replace('.', '/');
        List<Class<?>> found = new ArrayList<>();
        // Only the mod class's package is searched; Forge scans the whole mod file.
        for (String name : classNames(modClass, packagePath)) {
            Class<?> type;
            try {
                type = Class.forName(name, false, modClass.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null) continue;
            if (mod != null && !subscriber.modid().isEmpty() && !subscriber.modid().equals(mod.value())) continue;
            found.add(type);
        }
        found.sort(Comparator.comparing(Class::getName));
        return found;
    }

    /**
     * Stand-in API: registers each @Mod.EventBusSubscriber class of the mod whose sides include the given one,
     * its static listeners going to the bus the annotation names. Answers the classes registered.
     */
    public static List<Class<?>> registerEventBusSubscribers(Class<?> modClass, Dist dist) {
        List<Class<?>> registered = new ArrayList<>();
        for (Class<?> type : findEventBusSubscribers(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(subscriber.value()).contains(dist)) continue;
            subscriber.bus().bus().get().register(type);
            registered.add(type);
        }
        return registered;
    }

    private static List<String> classNames(Class<?> modClass, String packagePath) {
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) return classNames(root, packagePath);
            try (FileSystem jar = FileSystems.newFileSystem(root)) {
                return classNames(jar.getPath("/"), packagePath);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> classNames(Path root, String packagePath) throws IOException {
        Path dir = root.resolve(packagePath);
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(p -> p.toString().endsWith(".class"))
                .map(p -> root.relativize(p).toString().replace('\\', '/'))
                .map(s -> s.substring(s.startsWith("/") ? 1 : 0, s.length() - ".class".length()).replace('/', '.'))
                .sorted()
                .toList();
        }
    }
}
