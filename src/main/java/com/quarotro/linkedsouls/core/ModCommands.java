/*
 * Registers one command tree under "linkedsoul" that links two players, releases a player's link,
 * changes the caller's resonance XP, resets bond timers, prints bond details and forces a sync.
 * Every branch except sync reads or changes SoulLinkData, where links maps a player UUID to a
 * partner UUID and getBondInfo returns the SoulBondInfo for the pair. Branches that edit a
 * SoulBondInfo field call m_77762_ on the data, then call SoulLinkData.sync for the player and,
 * when online, for the partner. Link and release go through SoulLinkData's static methods instead.
 * Executors return 1 on success and 0 after reporting an error, except info and sync, which always
 * return 1.
 */
package com.quarotro.linkedsouls.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ModCommands {

    /**
     * The requires predicate sits on the root literal, so it applies to every subcommand below it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("linkedsoul")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("link")
                                .then(Commands.m_82129_("entity1", EntityArgument.m_91449_())
                                        .then(Commands.m_82129_("entity2", EntityArgument.m_91449_())
                                                .executes(context -> {
                                                    Entity e1 = EntityArgument.m_91452_(context, "entity1");
                                                    Entity e2 = EntityArgument.m_91452_(context, "entity2");

                                                    // Non-player targets fall to the else branch and get
                                                    // the literal error, and linkPlayers is not called.
                                                    if (e1 instanceof ServerPlayer p1 && e2 instanceof ServerPlayer p2) {
                                                        // UUIDs are compared rather than object references,
                                                        // so the same player named twice through different
                                                        // selectors is refused before any link is made.
                                                        if (p1.m_20148_().equals(p2.m_20148_())) {
                                                            context.getSource().m_81352_(Component.m_237115_("chat.linkedsouls.error.self_link").m_130940_(ChatFormatting.RED));
                                                            return 0;
                                                        }

                                                        SoulLinkData.linkPlayers(context.getSource().m_81372_(), p1, p2);

                                                        context.getSource().m_288197_(() ->
                                                                Component.m_237110_("chat.linkedsouls.command.link_success", p1.m_5446_(), p2.m_5446_())
                                                                        .m_130940_(ChatFormatting.GREEN), true);

                                                        // The call is made in both orders so that each
                                                        // player gets a message naming the other.
                                                        notifyPlayerLink(p1, p2);
                                                        notifyPlayerLink(p2, p1);

                                                        return 1;
                                                    } else {
                                                        context.getSource().m_81352_(Component.m_237113_("Both targets must be players!").m_130940_(ChatFormatting.RED));
                                                        return 0;
                                                    }
                                                }))))
                        .then(Commands.m_82127_("release")
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(context -> {
                                            Entity target = EntityArgument.m_91452_(context, "target");
                                            if (target instanceof ServerPlayer p) {
                                                SoulLinkData data = SoulLinkData.get(context.getSource().m_81372_());
                                                // Only the target's own entry in links is checked,
                                                // so an unlinked target gets the no_link error and
                                                // breakLink is never called for it.
                                                if (data.links.containsKey(p.m_20148_())) {
                                                    SoulLinkData.breakLink(context.getSource().m_81372_(), p);
                                                    context.getSource().m_288197_(() ->
                                                            Component.m_237110_("chat.linkedsouls.command.release_success", p.m_5446_())
                                                                    .m_130940_(ChatFormatting.GREEN), true);
                                                    return 1;
                                                } else {
                                                    context.getSource().m_81352_(Component.m_237115_("chat.linkedsouls.error.no_link").m_130940_(ChatFormatting.RED));
                                                    return 0;
                                                }
                                            }
                                            // This point is reached only for non-player targets,
                                            // because the player branch above returns in both of
                                            // its cases.
                                            context.getSource().m_81352_(Component.m_237113_("Target must be a player!").m_130940_(ChatFormatting.RED));
                                            return 0;
                                        })))
                        .then(Commands.m_82127_("resonance")
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                                .executes(context -> updateResonance(context.getSource(), IntegerArgumentType.getInteger(context, "amount"), false))))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                                .executes(context -> updateResonance(context.getSource(), IntegerArgumentType.getInteger(context, "amount"), true))))
                                .then(Commands.m_82127_("reset")
                                        .executes(context -> updateResonance(context.getSource(), 0, true))))
                        .then(Commands.m_82127_("refresh")
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(context -> {
                                            // Unlike link and info, which use the source's
                                            // m_81372_() level, this branch takes SoulLinkData
                                            // from the target player's m_284548_() level.
                                            ServerPlayer p = EntityArgument.m_91474_(context, "target");
                                            SoulLinkData data = SoulLinkData.get(p.m_284548_());
                                            UUID partnerUUID = data.links.get(p.m_20148_());

                                            if (partnerUUID == null) {
                                                context.getSource().m_81352_(Component.m_237113_("Player is not linked!").m_130940_(ChatFormatting.RED));
                                                return 0;
                                            }

                                            // Resetowanie timerów w NBT
                                            SoulLinkData.SoulBondInfo info = data.getBondInfo(p.m_20148_(), partnerUUID);
                                            // The two timestamps are pushed far below zero instead
                                            // of to zero, so current time minus either one is at
                                            // least 100000 for any non-negative clock. deathTime
                                            // is zeroed and dyingPartner is cleared, all on the
                                            // record in place.
                                            info.lastSwapTime = -100000;
                                            info.lastBreathTime = -100000;
                                            info.deathTime = 0;
                                            info.dyingPartner = null;

                                            data.m_77762_();
                                            SoulLinkData.sync(p);

                                            // An offline partner is neither synced nor told, and
                                            // the admin feedback below is sent either way.
                                            ServerPlayer partner = p.f_8924_.m_6846_().m_11259_(partnerUUID);
                                            if (partner != null) {
                                                SoulLinkData.sync(partner);
                                                partner.m_213846_(Component.m_237113_("Soul abilities refreshed by an administrator.").m_130940_(ChatFormatting.LIGHT_PURPLE));
                                            }

                                            context.getSource().m_288197_(() ->
                                                    Component.m_237113_("Soul abilities refreshed for " + p.m_6302_())
                                                            .m_130940_(ChatFormatting.LIGHT_PURPLE), true);

                                            return 1;
                                        })))
                        .then(Commands.m_82127_("info")
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(context -> {
                                            ServerPlayer p = EntityArgument.m_91474_(context, "target");
                                            SoulLinkData data = SoulLinkData.get(context.getSource().m_81372_());
                                            UUID partnerUUID = data.links.get(p.m_20148_());

                                            // An unlinked player produces ordinary feedback, not
                                            // an error, and the command still returns 1.
                                            if (partnerUUID == null) {
                                                context.getSource().m_288197_(() -> Component.m_237113_("Player " + p.m_6302_() + " is not linked."), false);
                                            } else {
                                                SoulLinkData.SoulBondInfo info = data.getBondInfo(p.m_20148_(), partnerUUID);
                                                // Four separate feedback lines are sent: a header,
                                                // the partner UUID, the raw XP and the value of
                                                // getLevel().
                                                context.getSource().m_288197_(() -> Component.m_237113_("--- Soul Bond Info ---").m_130940_(ChatFormatting.GOLD), false);
                                                context.getSource().m_288197_(() -> Component.m_237113_("Partner UUID: " + partnerUUID), false);
                                                context.getSource().m_288197_(() -> Component.m_237113_("Resonance XP: " + info.resonanceXP).m_130940_(ChatFormatting.AQUA), false);
                                                context.getSource().m_288197_(() -> Component.m_237113_("Level: " + info.getLevel()).m_130940_(ChatFormatting.GREEN), false);
                                            }
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("sync")
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(context -> {
                                            ServerPlayer p = EntityArgument.m_91474_(context, "target");
                                            // No link check is made here, so the sync also runs
                                            // for unlinked players and the command always reports
                                            // success.
                                            SoulLinkData.sync(p);
                                            context.getSource().m_288197_(() -> Component.m_237113_("Forced sync for " + p.m_6302_()).m_130940_(ChatFormatting.YELLOW), true);
                                            return 1;
                                        })))
        );
    }

    /**
     * Serves the three resonance branches. Add passes isSet false with an amount of at least 1,
     * set passes true with an amount of at least 0, and reset passes 0 with true. It acts on the
     * player from source.m_81375_() rather than on a target argument. The declared
     * CommandSyntaxException is left to propagate out to the dispatcher.
     */
    private static int updateResonance(CommandSourceStack source, int amount, boolean isSet) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());

        if (partnerUUID == null) {
            source.m_81352_(Component.m_237113_("Player is not linked!").m_130940_(ChatFormatting.RED));
            return 0;
        }

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);

        if (isSet) {
            info.resonanceXP = amount;
        } else {
            // Add is cumulative: a bond at 40 XP given "add 25" ends at 65, while "set 25" would
            // leave exactly 25.
            info.resonanceXP += amount;
        }

        data.m_77762_();
        // Both syncs run after the XP change so each one gets the new total, and the partner is
        // synced only while online.
        SoulLinkData.sync(player);
        ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);
        if (partner != null) SoulLinkData.sync(partner);

        // The text is built here because the lambda needs a fixed value. For example, set 10 gives
        // "Resonance XP set to 10", and add 25 on 40 gives "Added Resonance XP. Total: 65".
        String msg = (isSet ? "Resonance XP set to " : "Added Resonance XP. Total: ") + info.resonanceXP;
        source.m_288197_(() -> Component.m_237113_(msg).m_130940_(ChatFormatting.AQUA), true);
        return 1;
    }

    /**
     * Takes Entity parameters and checks for Player itself, so any entity can be passed. From the
     * link branch both arguments are already ServerPlayers, so the check always passes there.
     */
    private static void notifyPlayerLink(Entity player, Entity partner) {
        if (player instanceof Player p) {
            p.m_213846_(Component.m_237110_("chat.linkedsouls.bonded_to", partner.m_5446_())
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
