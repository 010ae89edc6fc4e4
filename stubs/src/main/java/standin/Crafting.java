package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

// Stand-in for the game's crafting of a shapeless recipe from the mods' data/<namespace>/recipes:
// taking the result uses up one of each ingredient from the player's inventory, posts
// ItemCraftedEvent, and gives the player what is left of the result.
public class Crafting {
    /** The result taken, or null when the recipe is unknown or an ingredient is missing. */
    public static ItemStack take(ServerPlayer player, ResourceLocation recipeId) {
        JsonObject recipe = Loader.readAll("data", "recipes").get(recipeId);
        if (recipe == null) return null;
        Inventory inventory = player.m_150109_();
        SimpleContainer grid = new SimpleContainer(9);
        List<Integer> slots = new ArrayList<>();
        for (JsonElement ingredient : recipe.getAsJsonArray("ingredients")) {
            Item item = item(ingredient.getAsJsonObject());
            int slot = 0;
            while (slot < inventory.m_6643_() && (inventory.m_8020_(slot).m_41720_() != item
                    || inventory.m_8020_(slot).m_41613_() <= Collections.frequency(slots, slot))) slot++;
            if (slot == inventory.m_6643_()) return null;
            slots.add(slot);
        }
        for (int slot : slots) grid.m_19173_(inventory.m_8020_(slot).m_41620_(1));
        ItemStack result = new ItemStack(item(recipe.getAsJsonObject("result")));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, grid));
        if (!result.m_41619_()) inventory.m_19173_(result);
        return result;
    }

    private static Item item(JsonObject json) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("item").getAsString())); }
}
