/*
 * Server-side Forge handlers that apply the effects of a bond between two players, as stored in
 * SoulLinkData. Most handlers look up the player's partner in data.links and the SoulBondInfo from
 * getBondInfo, and stop early when there is no partner; the bond level gates each effect.
 * onPlayerDeath, onPlayerTick, onEnemyKilled and onSharedDamage work together through
 * info.dyingPartner and info.deathTime. A death can start a 300-tick rescue, which either a kill
 * by the partner ends early or the tick handler ends by killing both players. Every change to bond
 * info is followed by data.m_77762_(), and XP or day gains are pushed to both players with
 * SoulLinkData.sync.
 */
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

@Mod.EventBusSubscriber(modid = "linkedsoul")
public class ResonanceEvents {
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Entities that are not ServerPlayer are ignored, so sync only ever gets a server player.
        if (event.getEntity() instanceof ServerPlayer player) SoulLinkData.sync(player);
    }

	@SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only results that are a SoulCompassItem are checked. Crafting is allowed only with a
            // partner and a bond level of at least LEVEL_COMPASS, and an allowed craft also grants
            // soul_crafting.
            if (event.getCrafting().m_41720_() instanceof SoulCompassItem) {
                SoulLinkData data = SoulLinkData.get(player.m_284548_());
                UUID partnerUUID = data.links.get(player.m_20148_());
                boolean canCraft = false;

                if (partnerUUID != null) {
                    SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);
                    if (info.getLevel() >= SoulLinkData.LEVEL_COMPASS) {
                        canCraft = true;
                        SoulAdvancements.grant(player, "soul_crafting");
                    }
                }

                if (!canCraft) {
                    // A denied craft is not cancelled. Instead the crafted stack's count is set to
                    // 0, and the player gets a red message carrying LEVEL_COMPASS and a sound.
                    event.getCrafting().m_41764_(0);
                    player.m_5661_(Component.m_237110_("chat.linkedsoul.insufficient_level", SoulLinkData.LEVEL_COMPASS).m_130940_(net.minecraft.ChatFormatting.RED), false);
                    player.m_6330_(net.minecraft.sounds.SoundEvents.f_12507_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only, and only when f_46443_ is false. The
        // ServerPlayer cast on the next line relies on this return.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        ServerPlayer player = (ServerPlayer) event.player;
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());

        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);

        // A rescue is running: dyingPartner holds the victim's UUID set by onPlayerDeath. Each
        // tick, m_20334_ keeps only the second component of the victim's m_20184_. The kill comes
        // 300 ticks after deathTime, so a death at tick 12000 ends at 12300. While the victim is
        // offline the rescue stays pending.
        if (info.dyingPartner != null) {
            ServerPlayer victim = player.f_8924_.m_6846_().m_11259_(info.dyingPartner);
            if (victim != null) {
                victim.m_20334_(0, victim.m_20184_().f_82480_, 0);
                victim.f_19864_ = true;

                long timeElapsed = player.m_9236_().m_46467_() - info.deathTime;
                // 300 ticks is 15 seconds at 20 ticks per second, the same length as the blindness
                // and slowness set in onPlayerDeath. Invulnerability is turned off before the hurt
                // calls because onSharedDamage cancels all damage to invulnerable players. The rescue
                // is cleared only after both hurt calls, so onPlayerDeath starts no new one.
                if (timeElapsed >= 300) {
                    victim.m_20331_(false);
                    player.m_20331_(false);
                    victim.m_6469_(victim.m_269291_().m_269341_(), 1000.0f);
                    player.m_6469_(player.m_269291_().m_269341_(), 1000.0f);
                    info.dyingPartner = null;
                    data.m_77762_();
                }
            }
        }

        // The effects below need the partner online. Without the partner, only the else branch at
        // the end applies.
        ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);

        if (partner != null) {
            // Tick count modulo 20 limits compass updates to once per second.
            if (player.m_9236_().m_46467_() % 20 == 0) {
                updateCompassNBT(player, partner, info.getLevel());
            }

            // Mismatch penalties apply at levels 2 to 4 only. Temperatures come from the biome at
            // each player's position. A difference of at least 1.4 counts as a mismatch, for
            // example 2.0 against 0.5 gives 1.5, and so does being in different dimensions.
            if (info.getLevel() >= 2 && info.getLevel() < 5) {
                float myTemp = player.m_9236_().m_204166_(player.m_20183_()).m_203334_().m_47554_();
                float partnerTemp = partner.m_9236_().m_204166_(partner.m_20183_()).m_203334_().m_47554_();
                float tempDiff = Math.abs(myTemp - partnerTemp);

                boolean isMismatched = tempDiff >= 1.4f || player.m_9236_().m_46472_() != partner.m_9236_().m_46472_();

                if (isMismatched) {
                    ((ServerLevel)player.m_9236_()).m_8767_(net.minecraft.core.particles.ParticleTypes.f_175821_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.2, 0.2, 0.2, 0.02);
                    // The 160-tick effect is reapplied on every mismatched tick, so it never runs
                    // out while the mismatch lasts.
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19604_, 160, 0, true, false));

                    // This is a 40-tick cycle. In ticks 0 to 19, m_20254_(1) is called. In ticks
                    // 20 to 39, m_20254_(0) is called and m_146917_ gets m_146888_() plus 40 on
                    // each tick.
                    long cycle = player.m_9236_().m_46467_() % 40;
                    if (cycle < 20) player.m_20254_(1);
                    else {
                        player.m_20254_(0);
                        player.m_146917_(player.m_146888_() + 40);
                    }
                }
            }

            if (player.m_9236_().m_46467_() % 20 == 0) {
                if (player.m_9236_().m_46472_() == partner.m_9236_().m_46472_()) {
                    // The distance thresholds here and in updateSoulGlow are squares: 100 = 10²,
                    // 4096 = 64², 250000 = 500².
                    double distanceSq = player.m_20280_(partner);

                    if (info.getLevel() >= 5 && distanceSq <= 100.0) {
                        ((ServerLevel)player.m_9236_()).m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                            player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(), 1, 0.1, 0.1, 0.1, 0.01);
                    }

                    // Effects of 100 ticks are renewed each second, so they stay on while the pair
                    // is within range.
                    if (info.getLevel() >= SoulLinkData.LEVEL_REGEN && distanceSq <= 100.0) {
                        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19605_, 100, 0, true, false, true));
                    }

                    if (info.getLevel() >= SoulLinkData.LEVEL_GLOW) updateSoulGlow(player, partner, distanceSq);

                    // Below level 5, both 45-tick effects are applied each second when distanceSq
                    // is at least 250000. Because 45 ticks is longer than the 20-tick interval,
                    // they do not lapse between checks. The sound check sits inside the
                    // every-20-ticks block, so the sound plays every 100 ticks.
                    if (info.getLevel() < 5 && distanceSq >= 250000.0) {
                        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19613_, 45, 0, true, true));
                        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19599_, 45, 0, true, true));
                        SoulAdvancements.triggerDistanceWarning(player);

                        if (player.m_9236_().m_46467_() % 100 == 0) {
                            player.m_6330_(net.minecraft.sounds.SoundEvents.f_12286_, net.minecraft.sounds.SoundSource.PLAYERS, 0.4F, 0.8F);
                        }
                    }
                }
            }
        } else {
            // With the partner offline, levels below 5 get the same 45-tick f_19613_ effect each
            // second.
            if (info.getLevel() < 5 && player.m_9236_().m_46467_() % 20 == 0) {
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19613_, 45, 0, true, true));
            }
        }
    }

    /**
     * Uses a SoulCompassItem in the main hand, or else in the offhand. With neither, the empty
     * stack ends the method before any write.
     */
    private static void updateCompassNBT(ServerPlayer owner, ServerPlayer partner, int currentLevel) {
        ItemStack compass = owner.m_21205_().m_41720_() instanceof SoulCompassItem ? owner.m_21205_() :
                            owner.m_21206_().m_41720_() instanceof SoulCompassItem ? owner.m_21206_() : ItemStack.f_41583_;

        if (compass.m_41619_()) return;

        net.minecraft.nbt.CompoundTag tag = compass.m_41784_();
        BlockPos pos = partner.m_20183_();
        // Distance is written only in the same dimension. SameDimension is written only at level 3
        // and above.
        int distance = (int) owner.m_20270_(partner);
        boolean sameDim = partner.m_9236_().m_46472_().equals(owner.m_9236_().m_46472_());

        // The (int) cast truncates, so 12.9 is stored as 12. In another dimension, the previously
        // written Distance stays in the tag.
        if (sameDim) tag.m_128405_("Distance", distance);

        if (currentLevel >= SoulLinkData.LEVEL_COMPASS) {
            tag.m_128379_("ResonanceActive", true);
            tag.m_128379_("IsLinkedCompass", true);
            tag.m_128405_("PartnerX", pos.m_123341_());
            tag.m_128405_("PartnerZ", pos.m_123343_());
            tag.m_128379_("SameDimension", sameDim);
        } else {
            // Below LEVEL_COMPASS only the two flags are cleared. PartnerX, PartnerZ and
            // SameDimension keep their earlier values.
            tag.m_128379_("ResonanceActive", false);
            tag.m_128379_("IsLinkedCompass", false);
        }

        owner.f_36096_.m_38946_();
    }

    /**
     * Called each second from onPlayerTick at LEVEL_GLOW and above, in the same dimension only.
     * Within 64 blocks, and with the value from m_46803_ at the player's position below 7, both
     * players join one AQUA team and the partner gets a 100-tick effect that each call renews.
     * Outside those conditions the effect is removed from the partner.
     */
    private static void updateSoulGlow(ServerPlayer player, ServerPlayer partner, double distanceSq) {
        int totalLight = player.m_9236_().m_46803_(player.m_20183_());

        if (distanceSq <= 4096.0 && totalLight < 7) {
            String teamName = "ls_team_" + getTeamId(player.m_20148_(), partner.m_20148_());
            Scoreboard scoreboard = player.m_36329_();
            PlayerTeam team = scoreboard.m_83489_(teamName);

            // The team is created once per pair and then reused. The membership checks below keep
            // players from being added twice.
            if (team == null) {
                team = scoreboard.m_83492_(teamName);
                team.m_83351_(ChatFormatting.AQUA);
            }

            if (!team.m_6809_().contains(player.m_6302_())) scoreboard.m_6546_(player.m_6302_(), team);
            if (!team.m_6809_().contains(partner.m_6302_())) scoreboard.m_6546_(partner.m_6302_(), team);

            partner.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19619_, 100, 0, true, false, false));
        } else {
            if (partner.m_21023_(net.minecraft.world.effect.MobEffects.f_19619_)) partner.m_21195_(net.minecraft.world.effect.MobEffects.f_19619_);
        }
    }

    /**
     * Takes the lower UUID by compareTo and the first 8 characters of its string. Both players of
     * a pair therefore get the same team name, whichever of them is the caller.
     */
    private static String getTeamId(java.util.UUID u1, java.util.UUID u2) {
        return (u1.compareTo(u2) < 0 ? u1 : u2).toString().substring(0, 8);
    }

	@SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim) || victim.m_9236_().f_46443_) return;
        SoulLinkData data = SoulLinkData.get(victim.m_284548_());
        UUID partnerUUID = data.links.get(victim.m_20148_());
        if (partnerUUID == null) return;
        ServerPlayer partner = victim.f_8924_.m_6846_().m_11259_(partnerUUID);
        SoulLinkData.SoulBondInfo info = data.getBondInfo(victim.m_20148_(), partnerUUID);

        // Every death of a linked player resets daysSurvived to 0, including a death that starts a
        // rescue.
        info.daysSurvived = 0;
        data.m_77762_();

        // Starts a rescue at LEVEL_AVENGER when the partner is online, m_6084_ holds for the
        // partner, and no rescue is running. The death is cancelled and the victim is left at 2
        // health and invulnerable, so onSharedDamage cancels any further damage. Both players get
        // 300-tick effects.
        if (info.getLevel() >= SoulLinkData.LEVEL_AVENGER && partner != null && partner.m_6084_() && info.dyingPartner == null) {
            event.setCanceled(true);
            info.dyingPartner = victim.m_20148_();
            info.deathTime = victim.m_9236_().m_46467_();
            victim.m_20331_(true);
            victim.m_21153_(2.0f);

            victim.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 300, 0));
            victim.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 300, 10));

            partner.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19600_, 300, 1));
            partner.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19596_, 300, 1));

            data.m_77762_();
            return;
        }

        // With no rescue started, a living partner is killed as well. This branch is skipped while
        // dyingPartner is set, which covers the double hurt in onPlayerTick, since that clears
        // dyingPartner only afterwards.
        if (partner != null && partner.m_6084_() && info.dyingPartner == null) {
            partner.m_6469_(partner.m_269291_().m_269341_(), 1000.0f);
            SoulAdvancements.triggerDoubleDeath(victim, partner);
        }
    }

    @SubscribeEvent
    public static void onEnemyKilled(LivingDeathEvent event) {
        // Runs for every death whose m_7639_ is a server player, including player victims,
        // alongside onPlayerDeath on the same event.
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            SoulLinkData data = SoulLinkData.get(player.m_284548_());
            UUID partnerUUID = data.links.get(player.m_20148_());

            if (partnerUUID == null) return;

            SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);

            // A kill by the rescuing partner ends the rescue early. Clearing dyingPartner stops
            // onPlayerTick from killing both players at the deadline. The victim loses
            // invulnerability, is set to 10 health, has m_21219_ called, and gets a 60-tick effect
            // with amplifier 4.
            if (partnerUUID.equals(info.dyingPartner)) {
                ServerPlayer victim = player.f_8924_.m_6846_().m_11259_(info.dyingPartner);

                if (victim != null) {
                    info.dyingPartner = null;
                    victim.m_20331_(false);
                    victim.m_21153_(10.0f);
                    victim.m_21219_();
                    victim.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, 60, 4));
                    data.m_77762_();
                    SoulAdvancements.triggerSoulAvengerSuccess(player, victim);
                }
            }

            // Only non-player victims give the 5 resonance XP.
            if (!(event.getEntity() instanceof net.minecraft.world.entity.player.Player)) giveResonanceXP(player, 5);
        }
    }

    @SubscribeEvent
    public static void onSharedDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // All damage to an invulnerable player is cancelled here, which shields a rescued victim
        // for its 300 ticks.
        if (player.m_20147_()) {
            event.setCanceled(true);
            return;
        }

        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());

        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);

        // At level 5 or above, a hit that would take health to 0 or below is cancelled at most
        // once per 72000 ticks, one hour at 20 ticks per second. For example, 6 health taking 8
        // damage would reach -2. The player is left at 2 health with two 100-tick effects. A hit
        // that lands during the cooldown goes through.
        if (info.getLevel() >= 5 && (player.m_21223_() - event.getAmount() <= 0)) {
            long currentTime = player.m_9236_().m_46467_();

            if (currentTime - info.lastBreathTime >= 72000) {
                event.setCanceled(true);
                info.lastBreathTime = currentTime;
                player.m_21153_(2.0f);
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, 100, 4, false, false, true));
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19605_, 100, 2));
                data.m_77762_();
                SoulAdvancements.triggerLastBreath(player);
                return;
            }
        }
    }

    public static void handleQuickDeposit(ServerPlayer player) {
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());
        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);
        // From bond level 2, this moves the main-hand stack into the bond's info.inventory as far
        // as it fits.
        if (info.getLevel() < 2) return;

        net.minecraft.world.item.ItemStack stackInHand = player.m_21205_();
        if (stackInHand.m_41619_()) return;

        // A copy is offered, so the held stack is only replaced when some of it was stored. With
        // 64 held and room for 40, remaining is 24 and the hand is set to those 24. If nothing
        // fits, nothing changes.
        net.minecraft.world.item.ItemStack remaining = info.inventory.m_19173_(stackInHand.m_41777_());

        if (remaining.m_41613_() < stackInHand.m_41613_()) {
            player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, remaining);
            data.m_77762_();
            SoulAdvancements.triggerChestDeposit(player);
        }
    }

    public static void performSoulSwap(ServerPlayer player) {
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());
        if (partnerUUID == null) return;

        ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);
        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);
        // Swaps position and rotation of both players at LEVEL_SWAP or above, at most once per
        // 36000 ticks, 30 minutes at 20 ticks per second.
        if (info.getLevel() < SoulLinkData.LEVEL_SWAP) return;

        long currentTime = player.m_9236_().m_46467_();

        if (currentTime - info.lastSwapTime < 36000) return;

        // Needs the partner online and in the same dimension. When this check fails, lastSwapTime
        // is not set, so the attempt costs no cooldown.
        if (partner != null && player.m_9236_().m_46472_().equals(partner.m_9236_().m_46472_())) {
            // The player's position and rotation are saved before the first teleport, because
            // afterwards they would already be the partner's.
            net.minecraft.world.phys.Vec3 pPos = player.m_20182_();
            float pYaw = player.m_146908_();
            float pPitch = player.m_146909_();

            player.m_8999_(partner.m_284548_(), partner.m_20185_(), partner.m_20186_(), partner.m_20189_(), partner.m_146908_(), partner.m_146909_());
            partner.m_8999_((ServerLevel) player.m_9236_(), pPos.f_82479_, pPos.f_82480_, pPos.f_82481_, pYaw, pPitch);

            info.lastSwapTime = currentTime;
            data.m_77762_();
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel overworld = event.getServer().m_129783_();
        // The day index is m_46468_ divided by 24000, so 50000 gives day 2. The block below is
        // checked once per second by overworld tick count.
        int currentDay = (int)(overworld.m_46468_() / 24000L);

        if (overworld.m_46467_() % 20 == 0) {
            SoulLinkData data = SoulLinkData.get(overworld);

            for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                UUID partnerUUID = data.links.get(player.m_20148_());

                // Only the pair member whose UUID sorts lower handles the bond, so it counts once
                // per day, and only while that member is online.
                if (partnerUUID != null && player.m_20148_().compareTo(partnerUUID) < 0) {
                    SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);

                    // Comparing with lastUpdatedDay stops the remaining checks of the same day
                    // from adding again. A jump of several days still adds only one day and 100
                    // XP.
                    if (currentDay != info.lastUpdatedDay) {
                        info.daysSurvived++;
                        info.resonanceXP += 100;
                        info.lastUpdatedDay = currentDay;
                        data.m_77762_();

                        SoulLinkData.sync(player);
                        ServerPlayer partner = event.getServer().m_6846_().m_11259_(partnerUUID);
                        if (partner != null) SoulLinkData.sync(partner);
                        SoulAdvancements.checkDaysSurvived(player, partner, info.daysSurvived);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(net.minecraftforge.event.level.BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // Rarity is decided by substring matches on the lowercased m_7705_ string, so any id
            // containing a listed fragment counts. giveResonanceXP returns by itself for unlinked
            // players.
            String blockId = event.getState().m_60734_().m_7705_().toLowerCase();
            boolean isRare = blockId.contains("diamond_ore") || blockId.contains("ancient_debris") || blockId.contains("emerald_ore") || blockId.contains("gold_ore") || blockId.contains("gilded_blackstone");
            if (isRare) {
                giveResonanceXP(player, 15);

                SoulLinkData data = SoulLinkData.get(player.m_284548_());
                UUID partnerUUID = data.links.get(player.m_20148_());
                if (partnerUUID != null) {
                    ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);
                    // Called even with partner null, which happens when the partner is offline.
                    SoulAdvancements.triggerRareOre(player, partner, blockId);
                    // Soul Echo: from bond level 2 the online partner hears a bell.
                    if (partner != null && data.getBondInfo(player.m_20148_(), partnerUUID).getLevel() >= 2) {
                        partner.m_6330_(net.minecraft.sounds.SoundEvents.f_11699_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    /**
     * Adds XP to the bond, saves, and syncs the player. The level is read before and after the
     * addition, so the sound plays only when the level rises. The partner's sync and the sound
     * both need the partner online.
     */
    private static void giveResonanceXP(ServerPlayer player, int amount) {
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());
        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);
        int oldLevel = info.getLevel();
        info.resonanceXP += amount;
        data.m_77762_();

        SoulLinkData.sync(player);
        ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);
        if (partner != null) {
            SoulLinkData.sync(partner);
            if (info.getLevel() > oldLevel) {
                player.m_6330_(net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f);
            }
        }
    }
}
