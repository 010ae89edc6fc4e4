/*
 * Wires the mod into Forge when the loader constructs it. Items and the menu type join the mod
 * event bus, and the network channel and the common config are registered. On the client only, the
 * key, setup and tick listeners are added as well.
 */
package com.quarotro.linkedsouls;

import com.quarotro.linkedsouls.base.Config;
import com.quarotro.linkedsouls.client.ClientEvents;
import com.quarotro.linkedsouls.core.ModMenus;
import com.quarotro.linkedsouls.items.ModItems;
import com.quarotro.linkedsouls.network.Messages;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * The mod's entry point. ModEvents and ResonanceEvents join the game bus through their
 * EventBusSubscriber annotations.
 */
@Mod("linkedsoul")
public class LinkedSouls {

    public LinkedSouls() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        Messages.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // The key, setup and tick listeners are added only on the client distribution, so a
        // dedicated server never registers them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(ClientEvents::onKeyRegister);
            modEventBus.addListener(ClientEvents::onClientSetup);
            MinecraftForge.EVENT_BUS.addListener(ClientEvents::onClientTick);
        }
    }
}
