package com.quarotro.linkedsouls.core;

import com.quarotro.linkedsouls.common.item.SoulCompassItem;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Static Forge event handlers for the soul link. Bond state comes from SoulLinkData and is looked
 * up per pair with getBondInfo, so both partners read and write the same record.
 */
@Mod.EventBusSubscriber(modid = "linkedsoul")
public class ResonanceEvents {
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) SoulLinkData.sync(player);
    }

	@SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (event.getCrafting().getItem() instanceof SoulCompassItem) {
                SoulLinkData data = SoulLinkData.get(player.serverLevel());
                UUID partnerUUID = data.links.get(player.getUUID());
                boolean canCraft = false;

                if (partnerUUID != null) {
                    SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);
                    if (info.getLevel() >= 3) {
                        canCraft = true;
                        SoulAdvancements.grant(player, "soul_crafting");
                    }
                }

                if (!canCraft) {
                    // A count of 0 empties the crafted compass, so below bond level 3 crafting
                    // uses the ingredients and gives nothing back.
                    event.getCrafting().setCount(0);
                    player.displayClientMessage(Component.translatable("chat.linkedsoul.insufficient_level", 3).withStyle(net.minecraft.ChatFormatting.RED), false);
                    player.playNotifySound(net.minecraft.sounds.SoundEvents.VILLAGER_NO, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server is handled. This check is also what makes the
        // ServerPlayer cast below valid.
        if (event.phase != TickEvent.Phase.END || event.player.level().isClientSide) return;
        ServerPlayer player = (ServerPlayer) event.player;
        SoulLinkData data = SoulLinkData.get(player.serverLevel());
        UUID partnerUUID = data.links.get(player.getUUID());

        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);

        if (info.dyingPartner != null) {
            ServerPlayer victim = player.server.getPlayerList().getPlayer(info.dyingPartner);
            if (victim != null) {
                // The dying partner's horizontal motion is cleared on every tick. hurtMarked makes
                // the server send the new velocity to that client.
                victim.setDeltaMovement(0, victim.getDeltaMovement().y, 0);
                victim.hurtMarked = true;

                long timeElapsed = player.level().getGameTime() - info.deathTime;
                // 300 ticks is 15 seconds at 20 ticks per second, the same length as the blindness
                // and slowness set in onPlayerDeath. Invulnerability is turned off before the hurt
                // calls because onSharedDamage cancels all damage to invulnerable players.
                if (timeElapsed >= 300) {
                    info.dyingPartner = null;
                    victim.setInvulnerable(false);
                    player.setInvulnerable(false);
                    victim.hurt(victim.damageSources().fellOutOfWorld(), 1000.0f);
                    player.hurt(player.damageSources().fellOutOfWorld(), 1000.0f);
                    data.setDirty();
                }
            }
        }

        ServerPlayer partner = player.server.getPlayerList().getPlayer(partnerUUID);

        if (partner != null) {
            // Runs once a second. The compass tag does not need updating every tick.
            if (player.level().getGameTime() % 20 == 0) {
                updateCompassNBT(player, partner, info.getLevel());
            }

            // The mismatch penalty applies only at levels 2 to 4. Level 5 is exempt.
            if (info.getLevel() >= 2 && info.getLevel() < 5) {
                float myTemp = player.level().getBiome(player.blockPosition()).value().getBaseTemperature();
                float partnerTemp = partner.level().getBiome(partner.blockPosition()).value().getBaseTemperature();
                float tempDiff = Math.abs(myTemp - partnerTemp);

                // The penalty applies in a different dimension, or when base temperatures differ
                // by at least 1.4. For example, 2.0 against 0.5 gives 1.5, which counts as
                // mismatched.
                boolean isMismatched = tempDiff >= 1.4f || player.level().dimension() != partner.level().dimension();

                if (isMismatched) {
                    ((ServerLevel)player.level()).sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE, player.getX(), player.getY() + 1.0, player.getZ(), 2, 0.2, 0.2, 0.2, 0.02);
                    player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.CONFUSION, 160, 0, true, false));

                    // Over a 40-tick cycle, ticks 0–19 set the player on fire. Ticks 20–39 clear
                    // the fire and add 40 frozen ticks on each tick.
                    long cycle = player.level().getGameTime() % 40;
                    if (cycle < 20) player.setSecondsOnFire(1);
                    else {
                        player.setSecondsOnFire(0);
                        player.setTicksFrozen(player.getTicksFrozen() + 40);
                    }
                }
            }

            if (player.level().getGameTime() % 20 == 0) {
                if (player.level().dimension() == partner.level().dimension()) {
                    double distanceSq = player.distanceToSqr(partner);

                    // 100.0 is 10 blocks squared, so this compares squared distance without taking
                    // a root.
                    if (info.getLevel() >= 5 && distanceSq <= 100.0) {
                        ((ServerLevel)player.level()).sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                            player.getX(), player.getY() + 1.5, player.getZ(), 1, 0.1, 0.1, 0.1, 0.01);
                    }

                    if (info.getLevel() >= 3 && distanceSq <= 100.0) {
                        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.REGENERATION, 100, 0, true, false, true));
                    }

                    if (info.getLevel() >= 2) updateSoulGlow(player, partner, distanceSq);

                    // 250000.0 is 500 blocks squared. The 45-tick effects are renewed every 20
                    // ticks, so they never lapse while the pair stays this far apart.
                    if (info.getLevel() < 5 && distanceSq >= 250000.0) {
                        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.WEAKNESS, 45, 0, true, true));
                        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.DIG_SLOWDOWN, 45, 0, true, true));

                        // This check sits inside the 20-tick gate, so the sound plays once every 5
                        // seconds.
                        if (player.level().getGameTime() % 100 == 0) {
                            player.playNotifySound(net.minecraft.sounds.SoundEvents.PORTAL_AMBIENT, net.minecraft.sounds.SoundSource.PLAYERS, 0.4F, 0.8F);
                        }
                    }
                }
            }
        } else {
            // With the partner offline, weakness is kept on below level 5.
            if (info.getLevel() < 5 && player.level().getGameTime() % 20 == 0) {
                player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.WEAKNESS, 45, 0, true, true));
            }
        }
    }

    private static void updateCompassNBT(ServerPlayer owner, ServerPlayer partner, int currentLevel) {
        // The main hand is checked before the offhand. Only a held compass is updated.
        ItemStack compass = owner.getMainHandItem().getItem() instanceof SoulCompassItem ? owner.getMainHandItem() :
                            owner.getOffhandItem().getItem() instanceof SoulCompassItem ? owner.getOffhandItem() : ItemStack.EMPTY;

        if (compass.isEmpty()) return;

        net.minecraft.nbt.CompoundTag tag = compass.getOrCreateTag();
        BlockPos pos = partner.blockPosition();
        // distanceTo uses raw coordinates even across dimensions. SameDimension is written only at
        // level 3 and above.
        int distance = (int) owner.distanceTo(partner);
        boolean sameDim = partner.level().dimension().equals(owner.level().dimension());

        tag.putInt("Distance", distance);

        // Below level 3, partner coordinates are not written, but values from an earlier write
        // stay on the stack.
        if (currentLevel >= 3) {
            tag.putBoolean("ResonanceActive", true);
            tag.putBoolean("IsLinkedCompass", true);
            tag.putInt("PartnerX", pos.getX());
            tag.putInt("PartnerZ", pos.getZ());
            tag.putBoolean("SameDimension", sameDim);
        } else {
            tag.putBoolean("ResonanceActive", false);
            tag.putBoolean("IsLinkedCompass", false);
        }

        // Sends the changed stack NBT to the owner's client.
        owner.containerMenu.broadcastChanges();
    }

    private static void updateSoulGlow(ServerPlayer player, ServerPlayer partner, double distanceSq) {
        int totalLight = player.level().getMaxLocalRawBrightness(player.blockPosition());

        // 4096.0 is 64 blocks squared. The glow shows only in light below 7.
        if (distanceSq <= 4096.0 && totalLight < 7) {
            // The team name comes from the lower UUID, so both partners resolve to the same team.
            String teamName = "ls_team_" + getTeamId(player.getUUID(), partner.getUUID());
            Scoreboard scoreboard = player.getScoreboard();
            PlayerTeam team = scoreboard.getPlayerTeam(teamName);

            if (team == null) {
                team = scoreboard.addPlayerTeam(teamName);
                team.setColor(ChatFormatting.AQUA);
            }

            if (!team.getPlayers().contains(player.getScoreboardName())) scoreboard.addPlayerToTeam(player.getScoreboardName(), team);
            if (!team.getPlayers().contains(partner.getScoreboardName())) scoreboard.addPlayerToTeam(partner.getScoreboardName(), team);

            // Glowing lasts 100 ticks and is renewed every 20 ticks while the conditions hold.
            partner.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.GLOWING, 100, 0, true, false, false));
        } else {
            if (partner.hasEffect(net.minecraft.world.effect.MobEffects.GLOWING)) partner.removeEffect(net.minecraft.world.effect.MobEffects.GLOWING);
        }
    }

    private static String getTeamId(java.util.UUID u1, java.util.UUID u2) {
        // The first 8 characters of the lower UUID's string form. The result is the same whichever
        // argument order is used.
        return (u1.compareTo(u2) < 0 ? u1 : u2).toString().substring(0, 8);
    }

	/**
	 * Any death of a linked player resets daysSurvived to 0. At level 5, with a living online
	 * partner and no pending rescue, death is cancelled and a 300-tick rescue window starts.
	 * Otherwise the partner is killed as well.
	 */
	@SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim) || victim.level().isClientSide) return;
        SoulLinkData data = SoulLinkData.get(victim.serverLevel());
        UUID partnerUUID = data.links.get(victim.getUUID());
        if (partnerUUID == null) return;
        ServerPlayer partner = victim.server.getPlayerList().getPlayer(partnerUUID);
        SoulLinkData.SoulBondInfo info = data.getBondInfo(victim.getUUID(), partnerUUID);

        info.daysSurvived = 0;
        data.setDirty();

        if (info.getLevel() >= 5 && partner != null && partner.isAlive() && info.dyingPartner == null) {
            event.setCanceled(true);
            info.dyingPartner = victim.getUUID();
            info.deathTime = victim.level().getGameTime();
            victim.setInvulnerable(true);
            // 2.0 health is one heart.
            victim.setHealth(2.0f);

            victim.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.BLINDNESS, 300, 0));
            victim.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN, 300, 10));

            partner.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_BOOST, 300, 1));
            partner.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SPEED, 300, 1));

            data.setDirty();
            return;
        }

        // Skipped while a rescue window is pending for this pair.
        if (partner != null && partner.isAlive() && info.dyingPartner == null) {
            partner.hurt(partner.damageSources().fellOutOfWorld(), 1000.0f);
        }
    }

    /**
     * A second LivingDeathEvent handler. If the killer's partner is dying, any kill by the killer
     * revives that partner. Only non-player kills give 5 XP.
     */
    @SubscribeEvent
    public static void onEnemyKilled(LivingDeathEvent event) {
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            SoulLinkData data = SoulLinkData.get(player.serverLevel());
            UUID partnerUUID = data.links.get(player.getUUID());

            if (partnerUUID == null) return;

            SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);

            if (info.dyingPartner != null) {
                ServerPlayer victim = player.server.getPlayerList().getPlayer(info.dyingPartner);

                if (victim != null) {
                    info.dyingPartner = null;
                    victim.setInvulnerable(false);
                    victim.setHealth(10.0f);
                    victim.removeAllEffects();
                    // Resistance amplifier 4 is level V, which blocks all damage for these 60
                    // ticks (3 seconds).
                    victim.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, 60, 4));
                    data.setDirty();
                }
            }

            if (!(event.getEntity() instanceof net.minecraft.world.entity.player.Player)) giveResonanceXP(player, 5);
        }
    }

    @SubscribeEvent
    public static void onSharedDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // This is what keeps a dying partner alive during the rescue window, since every hurt
        // event against them is cancelled.
        if (player.isInvulnerable()) {
            event.setCanceled(true);
            return;
        }

        SoulLinkData data = SoulLinkData.get(player.serverLevel());
        UUID partnerUUID = data.links.get(player.getUUID());

        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);

        if (info.getLevel() >= 5 && (player.getHealth() - event.getAmount() <= 0)) {
            long currentTime = player.level().getGameTime();

            // 72000 ticks is one hour at 20 ticks per second, or three in-game days. The
            // last-breath save can trigger at most once in that span.
            if (currentTime - info.lastBreathTime >= 72000) {
                event.setCanceled(true);
                info.lastBreathTime = currentTime;
                player.setHealth(2.0f);
                player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, 100, 4, false, false, true));
                player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.REGENERATION, 100, 2));
                data.setDirty();
                return;
            }
        }
    }

    public static void handleQuickDeposit(ServerPlayer player) {
        SoulLinkData data = SoulLinkData.get(player.serverLevel());
        UUID partnerUUID = data.links.get(player.getUUID());
        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);
        if (info.getLevel() < 2) return;

        net.minecraft.world.item.ItemStack stackInHand = player.getMainHandItem();
        if (stackInHand.isEmpty()) return;

        // A copy is passed in. The return value is treated as the part that did not fit.
        net.minecraft.world.item.ItemStack remaining = info.inventory.addItem(stackInHand.copy());

        // The hand changes only if at least one item went in.
        if (remaining.getCount() < stackInHand.getCount()) {
            player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, remaining);
            data.setDirty();
        }
    }

    public static void performSoulSwap(ServerPlayer player) {
        SoulLinkData data = SoulLinkData.get(player.serverLevel());
        UUID partnerUUID = data.links.get(player.getUUID());
        if (partnerUUID == null) return;

        ServerPlayer partner = player.server.getPlayerList().getPlayer(partnerUUID);
        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);
        if (info.getLevel() < 4) return;

        long currentTime = player.level().getGameTime();

        // 36000 ticks is 30 minutes. The cooldown is only used up by a swap that actually happens.
        if (currentTime - info.lastSwapTime < 36000) return;

        if (partner != null && player.level().dimension().equals(partner.level().dimension())) {
            // The player's position and rotation are saved before the first teleport moves the
            // player.
            net.minecraft.world.phys.Vec3 pPos = player.position();
            float pYaw = player.getYRot();
            float pPitch = player.getXRot();

            player.teleportTo(partner.serverLevel(), partner.getX(), partner.getY(), partner.getZ(), partner.getYRot(), partner.getXRot());
            partner.teleportTo((ServerLevel) player.level(), pPos.x, pPos.y, pPos.z, pYaw, pPitch);

            info.lastSwapTime = currentTime;
            data.setDirty();
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel overworld = event.getServer().overworld();
        // Whole days since world start, for example 50000 / 24000 = day 2. Any change in the day
        // number, forward or back, counts as a new day.
        int currentDay = (int)(overworld.getDayTime() / 24000L);

        if (overworld.getGameTime() % 20 == 0) {
            SoulLinkData data = SoulLinkData.get(overworld);

            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                UUID partnerUUID = data.links.get(player.getUUID());

                // Each pair is counted once, by the partner with the lower UUID, and only while
                // that partner is online.
                if (partnerUUID != null && player.getUUID().compareTo(partnerUUID) < 0) {
                    SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);

                    if (currentDay != info.lastUpdatedDay) {
                        info.daysSurvived++;
                        info.resonanceXP += 100;
                        info.lastUpdatedDay = currentDay;
                        data.setDirty();

                        SoulLinkData.sync(player);
                        ServerPlayer partner = event.getServer().getPlayerList().getPlayer(partnerUUID);
                        if (partner != null) SoulLinkData.sync(partner);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(net.minecraftforge.event.level.BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // Matching is by substring, so deepslate_diamond_ore and nether_gold_ore also count.
            String blockId = event.getState().getBlock().getDescriptionId().toLowerCase();
            boolean isRare = blockId.contains("diamond_ore") || blockId.contains("ancient_debris") || blockId.contains("emerald_ore") || blockId.contains("gold_ore") || blockId.contains("gilded_blackstone");
            if (isRare) giveResonanceXP(player, 15);
        }
    }

    private static void giveResonanceXP(ServerPlayer player, int amount) {
        SoulLinkData data = SoulLinkData.get(player.serverLevel());
        UUID partnerUUID = data.links.get(player.getUUID());
        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.getUUID(), partnerUUID);
        int oldLevel = info.getLevel();
        info.resonanceXP += amount;
        data.setDirty();

        SoulLinkData.sync(player);
        ServerPlayer partner = player.server.getPlayerList().getPlayer(partnerUUID);
        if (partner != null) {
            SoulLinkData.sync(partner);
            // The level-up sound plays only when the partner is online.
            if (info.getLevel() > oldLevel) {
                player.playNotifySound(net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP, net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f);
            }
        }
    }
}
