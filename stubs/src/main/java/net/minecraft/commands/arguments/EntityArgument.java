package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Stand-in for the game's EntityArgument: one entity, resolved when the command runs.
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static EntityArgument m_91449_() { return new EntityArgument(); }

    @Override
    public EntitySelector parse(String word) { return new EntitySelector(word); }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121139_(context.getSource());
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        if (m_91452_(context, name) instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("No player was found");
    }
}
