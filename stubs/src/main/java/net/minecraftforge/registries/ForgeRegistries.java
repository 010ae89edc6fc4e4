package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

// Stand-in for Forge's ForgeRegistries, with the few vanilla items that the stand-in's recipes
// and tests name.
public class ForgeRegistries {
    /** Every registry by its key's path, in the order the loader fills them. */
    public static final Map<String, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    public static final ForgeRegistry<Item> ITEMS = create("item");
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = create("menu");
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = create("creative_mode_tab");

    static {
        for (String id : new String[] {"compass", "diamond", "dirt"}) {
            ITEMS.register(new ResourceLocation("minecraft", id), new Item(new Item.Properties()));
        }
    }

    private static <V> ForgeRegistry<V> create(String name) {
        ForgeRegistry<V> registry = new ForgeRegistry<>();
        ALL.put(name, registry);
        return registry;
    }
}
