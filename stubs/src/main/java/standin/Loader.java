package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

// Stand-in for Forge's mod loader, once per JVM: each folder or jar on the class path that holds
// META-INF/mods.toml is a mod. Its @Mod class is constructed, its @Mod.EventBusSubscriber classes
// are registered on their bus, and the mod bus gets the registry events, the key mappings and the
// client setup. Its lang files and advancements are read from the same roots.
public class Loader {
    private static final List<Path> ROOTS = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            List<Class<?>> classes = new ArrayList<>();
            // Only the presence of META-INF/mods.toml is checked; its contents, which Forge reads
            // for mod ids and versions, are not parsed.
            for (URL url : Collections.list(Loader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = root(url);
                ROOTS.add(root);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace('/', '.');
                        classes.add(Class.forName(name.substring(0, name.length() - 6), false, Loader.class.getClassLoader()));
                    }
                }
            }
            readAll("assets", "lang").forEach((id, lang) -> {
                // Only en_us entries are loaded, whatever language is selected, unlike the game,
                // which loads the chosen language over en_us.
                if (id.m_135815_().equals("en_us")) lang.entrySet().forEach(e -> Language.TEXTS.put(e.getKey(), e.getValue().getAsString()));
            });
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) c.getDeclaredConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The subscriber's modid is not used, so every annotated class under a root is
                // registered whichever mod it names.
                if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            for (ForgeRegistry<?> registry : ForgeRegistries.ALL.values()) modBus.post(new RegisterEvent(registry));
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new FMLClientSetupEvent());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("A mod failed to construct", e.getCause());
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static Path root(URL url) throws IOException, URISyntaxException {
        if (!url.getProtocol().equals("jar")) return Path.of(url.toURI()).getParent().getParent();
        String path = url.getPath();
        return FileSystems.newFileSystem(Path.of(URI.create(path.substring(0, path.indexOf("!/"))))).getPath("/");
    }

    /** The JSON files under <top>/<namespace>/<folder> of every mod, by id namespace:path. */
    public static Map<ResourceLocation, JsonObject> readAll(String top, String folder) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        for (Path root : ROOTS) {
            try (Stream<Path> namespaces = Files.list(root.resolve(top))) {
                for (Path namespace : namespaces.toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                            String path = dir.relativize(file).toString();
                            found.put(new ResourceLocation(namespace.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5)), parse(file));
                        }
                    }
                }
            } catch (IOException e) {
                if (Files.exists(root.resolve(top))) throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    private static JsonObject parse(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The mods' advancements, each with the names of its criteria. */
    public static void readAdvancements(Map<ResourceLocation, Advancement> out) {
        readAll("data", "advancements").forEach((id, json) -> {
            Map<String, Object> criteria = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) criteria.put(e.getKey(), e.getValue());
            out.put(id, new Advancement(id, criteria));
        });
    }
}
