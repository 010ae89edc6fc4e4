/*
 * Forge event handlers that tie two linked players together on the server, using the partner UUID
 * stored in SoulLinkData.links and the partner fetched from the server's player list. The heal,
 * hurt, advancement and tick handlers mirror heals, damage, experience and (from level 2) food to
 * the partner while it is online. Advancements also add resonance XP and, from level 4, copy the
 * advancement's criteria to the partner. The static isSyncing flag is held true around mirrored
 * heals, damage and criteria, so the events those actions raise on the partner are not mirrored
 * back. openSoulChest and performSoulSwap are called from outside the event bus and read the same
 * bond info.
 */
package com.quarotro.linkedsouls.core;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "linkedsoul")
public class ModEvents {

    /**
     * Re-entry guard: true only while an action is applied to a partner, so the heal, hurt or
     * advancement event it raises for the partner is ignored instead of bouncing back to the first
     * player. It is one static flag shared by every linked pair.
     */
    private static boolean isSyncing = false;

    // --- DATA STORAGE ---
    // Registers Data on Server Start
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Forces the SoulLinkData to load immediately when the world starts
        SoulLinkData.get(event.getServer().m_129783_());
    }

    // --- SYNC ON LOGIN ---
    // Syncs Data to Client when Player Joins
    @SubscribeEvent
    public static void onPlayerLoggedIn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities are synced; other entity types are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the bond info to the client
            SoulLinkData.sync(player);
        }
    }

    // --- ADVANCEMENTS & RESONANCE ---
    // Resonance XP Logic + Advancement Syncing
    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SoulLinkData data = SoulLinkData.get(player.m_284548_());
            UUID partnerUUID = data.links.get(player.m_20148_());
            // Returning while isSyncing is set stops the partner's own advancement event, raised
            // by the criterion copying below, from adding XP and copying the advancement back
            // again.
            if (partnerUUID == null || isSyncing) return;

            SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);
            ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);

            // The rewards need the partner online: with an offline partner no XP is added and no
            // shared advancement is granted.
            if (partner != null) {
                // --- RESONANCE LEVELING ---
                info.resonanceXP += 50;
                data.m_77762_();
                // Both players are synced so that each client gets the new resonanceXP.
                SoulLinkData.sync(player);
                SoulLinkData.sync(partner);

                // --- SHARED ACHIEVEMENTS ---
                SoulAdvancements.grant(player, "shared_exp");
                SoulAdvancements.grant(partner, "shared_exp");

                // --- ADVANCEMENT SYNCING (Level 4) ---
                if (info.getLevel() >= 4) {
                    // The flag must be set before the criteria are granted, since a grant can
                    // raise the partner's own AdvancementEvent, which would otherwise add another
                    // 50 XP and copy back.
                    isSyncing = true;
                    Advancement adv = event.getAdvancement();
                    // Every criterion is granted, so the partner gets the whole advancement, not
                    // only the criterion the player just finished.
                    for (String criterion : adv.m_138325_().keySet()) {
                        partner.m_8960_().m_135988_(adv, criterion);
                    }
                    isSyncing = false;
                }
            }
        }
    }

    // --- PLAYER TICK LOGIC ---
    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, and returning on f_46443_ is what makes the ServerPlayer
        // cast below hold.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

        ServerPlayer player = (ServerPlayer) event.player;
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());

        if (partnerUUID == null) {
            // An unlinked player has MobEffects.f_19613_ removed on each tick and nothing else is
            // done.
            if (player.m_21023_(MobEffects.f_19613_)) player.m_21195_(MobEffects.f_19613_);
            return;
        }

        ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);
        // Nothing is synced while the partner is offline or fails m_6084_.
        if (partner == null || !partner.m_6084_()) return;

        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);
        int level = info.getLevel();

        // --- EXPERIENCE SYNCING ---
        syncExperience(player, partner);

        // --- FOOD SYNC (Level 2+) ---
        if (player.f_19797_ % 10 == 0 && level >= 2) {
            // This runs whenever f_19797_ is a multiple of 10, from each partner's tick. Both
            // hunger values are set equal, so the second call keeps them unchanged.
            syncFood(player, partner);
        }

        // --- LINK PARTICLES (Every 1s) ---
        if (player.f_19797_ % 20 == 0) {
            double distSq = player.m_20280_(partner);
            // 256.0 is compared with a squared distance, so the particles show only when the
            // players are within 16 blocks of each other.
            if (distSq < 256.0) {
                spawnLinkParticles(player, partner);
            }
        }

    }

    // --- HEALTH & DAMAGE SYNCING ---
    @SubscribeEvent
    public static void onEntityHeal(LivingHealEvent event) {
        // isSyncing is checked here and again in handleSharedLogic, so a heal given to a partner
        // is not sent back.
        if (isSyncing || !(event.getEntity() instanceof ServerPlayer player)) return;

        handleSharedLogic(player, partner -> {
            // Sync Heal to Partner
            partner.m_5634_(event.getAmount() / 2.0f);
            sendParticles((ServerLevel) partner.m_9236_(), partner, ParticleTypes.f_123748_, 5);

            // Resonance Reward
            SoulLinkData data = SoulLinkData.get(player.m_284548_());
            SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partner.m_20148_());
            // Each heal that reaches an online partner adds 2 resonance XP, against 50 for an
            // advancement.
            info.resonanceXP += 2;

            SoulAdvancements.triggerHeal(player, partner);

            data.m_77762_();
            SoulLinkData.sync(player);
            SoulLinkData.sync(partner);
        });
    }

    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        if (isSyncing || !(event.getEntity() instanceof ServerPlayer player)) return;

        handleSharedLogic(player, partner -> {
            // Check for Soul Betrayal (Attacker is Partner)
            Entity sourceEntity = event.getSource().m_7639_();
            // Betrayal fires only when the source entity is the linked partner itself. The damage
            // is still mirrored afterwards, so the attacking partner takes the same amount.
            if (sourceEntity instanceof ServerPlayer attacker && attacker == partner) {
                SoulAdvancements.triggerBetrayal(attacker, player);
            }

            // Sync Damage to Partner
            partner.m_6469_(partner.m_269291_().m_269425_(), event.getAmount());
        });
    }

    // --- HELPER METHODS ---

    private static void syncFood(ServerPlayer p1, ServerPlayer p2) {
        // Integer division rounds down: values of 20 and 7 give 13 to both players, so an odd
        // total loses half a point.
        int avgFood = (p1.m_36324_().m_38702_() + p2.m_36324_().m_38702_()) / 2;
        p1.m_36324_().m_38705_(avgFood);
        p2.m_36324_().m_38705_(avgFood);
    }

    /**
     * Copies p1's values onto p2 only when one of the two compared fields differs and p1's own
     * values changed since its last tick; the third is copied but never compared. Called from each
     * linked player's tick, so a change made to p2 outside its tick is copied from p2's tick instead
     * of being overwritten by p1's older values. The packet is needed because assigning fields does
     * not update the client.
     */
    private static void syncExperience(ServerPlayer p1, ServerPlayer p2) {
        // Persistent data holds p1's level and progress from its previous call. These let a change
        // on p1's side be told apart from one on p2's side.
        CompoundTag last = p1.getPersistentData();
        // Example: p1 rises from level 5 to 6 while p2 stays at 5. The levels differ and 6 differs
        // from the stored 5, so p2 becomes 6. On p2's tick the two values already match, so
        // nothing is copied back.
        if ((p1.f_36078_ != p2.f_36078_ || p1.f_36080_ != p2.f_36080_)
                && (p1.f_36078_ != last.m_128451_("LinkedXpLevel") || p1.f_36080_ != last.m_128457_("LinkedXpProgress"))) {
            p2.f_36078_ = p1.f_36078_;
            p2.f_36080_ = p1.f_36080_;
            p2.f_36079_ = p1.f_36079_;
            p2.f_8906_.m_9829_(new ClientboundSetExperiencePacket(p2.f_36080_, p2.f_36079_, p2.f_36078_));
        }
        // The values are stored whether or not a copy happened, so the next call compares against
        // this tick's values.
        last.m_128405_("LinkedXpLevel", p1.f_36078_);
        last.m_128350_("LinkedXpProgress", p1.f_36080_);
    }

    /**
     * Runs action only for a partner that is online and passes m_6084_, with isSyncing held true
     * while it runs. Nothing happens on the f_46443_ side or while the flag is already set.
     */
    private static void handleSharedLogic(LivingEntity entity, Consumer<ServerPlayer> action) {
        if (entity.m_9236_().f_46443_ || isSyncing) return;

        SoulLinkData data = SoulLinkData.get((ServerLevel)entity.m_9236_());
        UUID partnerUUID = data.links.get(entity.m_20148_());
        if (partnerUUID != null) {
            ServerPlayer partner = ((ServerLevel)entity.m_9236_()).m_7654_().m_6846_().m_11259_(partnerUUID);
            if (partner != null && partner.m_6084_()) {
                isSyncing = true;
                action.accept(partner);
                isSyncing = false;
            }
        }
    }

    private static void sendParticles(ServerLevel level, Entity entity, net.minecraft.core.particles.ParticleOptions type, int count) {
        // Particles appear one block above the entity's position, with a 0.2 spread on each axis
        // and speed 0.
        level.m_8767_(type, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), count, 0.2, 0.2, 0.2, 0.0);
    }

    private static void spawnLinkParticles(ServerPlayer p1, ServerPlayer p2) {
        ServerLevel level = p1.m_284548_();
        // One particle above each player
        level.m_8767_(ParticleTypes.f_123746_, p1.m_20185_(), p1.m_20186_() + 2.2, p1.m_20189_(), 1, 0.1, 0.1, 0.1, 0.02);
        level.m_8767_(ParticleTypes.f_123746_, p2.m_20185_(), p2.m_20186_() + 2.2, p2.m_20189_(), 1, 0.1, 0.1, 0.1, 0.02);
    }

    /**
     * Works without the partner online, since only the bond info is needed. The level is read once
     * and given both to the server menu and, through the buffer, to the client factory in
     * ModMenus, so both sides build the menu with the same level.
     */
    public static void openSoulChest(ServerPlayer player) {
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());
        if (partnerUUID == null) return;

        SoulLinkData.SoulBondInfo bondInfo = data.getBondInfo(player.m_20148_(), partnerUUID);
        int level = bondInfo.getLevel();

        NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, p) ->
                new SoulChestMenu(ModMenus.SOUL_CHEST_MENU.get(), id, inv, bondInfo.inventory, 6, level),
                Component.m_237115_("container.linkedsoul.soul_chest").m_130940_(ChatFormatting.DARK_PURPLE)),
                buf -> buf.writeInt(level));
    }

    // Host is Player, Target is partnerUUID
    public static void performSoulSwap(ServerPlayer player) {
        SoulLinkData data = SoulLinkData.get(player.m_284548_());
        UUID partnerUUID = data.links.get(player.m_20148_());

        if (partnerUUID == null) return;
        // partner may be null here. The level and cooldown checks still run and report to the
        // player before the partner is checked.
        ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);
        SoulLinkData.SoulBondInfo info = data.getBondInfo(player.m_20148_(), partnerUUID);

        // Requires Level 4
        if (info.getLevel() < SoulLinkData.LEVEL_SWAP) {
            player.m_5661_(Component.m_237113_("Soul Swap requires Level 4!").m_130940_(ChatFormatting.RED), true);
            return;
        }

        // --- COOLDOWN CHECK ---
        long currentTime = player.m_9236_().m_46467_();
        long cooldown = 36000L; // 36000 Ticks Duration (30 Minutes)

        if (currentTime - info.lastSwapTime < cooldown) {
            // remaining is in seconds. With 600 ticks elapsed, (36000 - 600) / 20 = 1770, which is
            // shown as 29:30.
            long remaining = (cooldown - (currentTime - info.lastSwapTime)) / 20;
            player.m_5661_(Component.m_237113_(String.format("Soul Swap on cooldown: %d:%02d", remaining / 60, remaining % 60)).m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // Without a live partner nothing happens and no cooldown is started.
        if (partner != null && partner.m_6084_()) {
            // Dimensions are compared before anyone is moved, so a refused swap leaves both
            // players in place.
            if (player.m_9236_().m_46472_() != partner.m_9236_().m_46472_()) {
                player.m_5661_(Component.m_237113_("Cannot swap across dimensions!").m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Swap Logic
            double x = player.m_20185_(); double y = player.m_20186_(); double z = player.m_20189_();
            // The player's position and facing are saved before the first move, since the player's
            // old spot can no longer be read after it.
            float yaw = player.m_146908_(); float pitch = player.m_146909_();
            ServerLevel level = player.m_284548_();

            player.m_8999_(partner.m_284548_(), partner.m_20185_(), partner.m_20186_(), partner.m_20189_(), partner.m_146908_(), partner.m_146909_());
            partner.m_8999_(level, x, y, z, yaw, pitch);

            // Sound & Particles
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
            partner.m_9236_().m_5594_(null, partner.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
            // Only the player's new spot gets particles, while the sound plays at both new
            // positions.
            sendParticles(level, player, ParticleTypes.f_123760_, 10);

            SoulAdvancements.triggerSoulSwap(player, partner);

            player.m_5661_(Component.m_237113_("Soul Swap!").m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            partner.m_5661_(Component.m_237113_("Soul Swap!").m_130940_(ChatFormatting.LIGHT_PURPLE), true);

            // Set Cooldown and Save
            info.lastSwapTime = currentTime;
            data.m_77762_();
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(net.minecraftforge.event.RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }

}
