/*
 * Declares the mod's items and its creative tab in two deferred registers under the "linkedsoul"
 * namespace; register must be given the mod event bus so both registers are attached to it.
 */
package com.quarotro.linkedsouls.items;

import com.quarotro.linkedsouls.common.item.SoulCompassItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "linkedsoul");
    /**
     * The key Registries.f_279569_ selects which registry this second register feeds; its only
     * entry is LINKED_SOUL_TAB.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "linkedsoul");

    /**
     * Each supplier runs only when the register fires, so a new item object is built then and not
     * at class load.
     */
    public static final RegistryObject<Item> SOUL_BINDER = ITEMS.register("soul_binder",
            () -> new SoulBinderItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> SOUL_COMPASS = ITEMS.register("soul_compass",
            () -> new SoulCompassItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<CreativeModeTab> LINKED_SOUL_TAB = CREATIVE_MODE_TABS.register(
            "linked_soul_tab", () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(SOUL_BINDER.get()))
                    .m_257941_(Component.m_237115_("itemGroup.linkedsoul"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(SOUL_BINDER.get());
                        output.m_246326_(SOUL_COMPASS.get());
                    }).m_257652_());

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
