package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Stand-in for the game's CommandSourceStack: a player or the console (entity null), with a
// permission level; feedback is kept, and a player also receives it as a message.
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;
    public final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, Entity entity, int permission) {
        this.server = server;
        this.entity = entity;
        this.permission = permission;
    }

    public boolean m_6761_(int level) { return permission >= level; }
    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return entity != null ? (ServerLevel) entity.m_9236_() : server.m_129783_(); }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * Failures go out unstyled, like successes; the game colours them red.
     */
    public void m_81352_(Component message) { send(message); }
    /**
     * The broadcast flag is ignored; the game also tells other operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { send(message.get()); }

    private void send(Component message) {
        feedback.add(message);
        if (entity != null) entity.m_213846_(message);
    }
}
