package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

import standin.Loader;

// Stand-in for the game's integrated server over a world tag (keep the tag and start a new
// server over it to load the world again): the overworld and the nether, the players online,
// commands, advancements and ticks. The first player to log in is the local client.
public class MinecraftServer {
    public final Scoreboard scoreboard = new Scoreboard();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();

    public MinecraftServer(CompoundTag world) {
        Loader.load();
        // Only two levels are made here; the game's server also creates the end.
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_)) levels.put(key, new ServerLevel(this, key, world));
        Loader.readAdvancements(advancements.advancements);
        Minecraft.m_91087_().f_91074_ = null;
        Minecraft.m_91087_().f_91080_ = null;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Commands m_129892_() { return commands; }

    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), name);
        playerList.m_11314_().add(player);
        m_129783_().entities.add(player);
        if (Minecraft.m_91087_().f_91074_ == null) Minecraft.m_91087_().f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        playerList.m_11314_().remove(player);
        player.m_9236_().entities.remove(player);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            // Only the levels' clocks advance each tick; unlike the game's server tick, nothing
            // else in the world is simulated.
            level.gameTime++;
            level.dayTime++;
        }
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) player.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes each level's changed saved data into the world tag. */
    public void save() { levels.values().forEach(level -> level.m_8895_().m_78151_()); }
}
