package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Stand-in for the game's EntitySelector: a player name or an entity's UUID.
public record EntitySelector(String text) {
    public Entity m_121139_(CommandSourceStack source) throws CommandSyntaxException {
        MinecraftServer server = source.m_81377_();
        // Only exact names and UUIDs resolve; selectors such as @s are not understood here.
        ServerPlayer player = server.m_6846_().m_11255_(text);
        if (player != null) return player;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.entities) if (entity.m_20148_().toString().equals(text)) return entity;
        }
        throw new CommandSyntaxException("No entity was found");
    }
}
