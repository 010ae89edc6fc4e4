/*
 * Links two players in two uses: using the item on another player stores that player's name and
 * UUID in the stack's tag, and a later m_7203_ use finds the stored UUID among connected players
 * and passes the user and that player to SoulLinkData.linkPlayers. The "LinkedPlayerUUID" key
 * drives m_7203_ and m_5812_, while "LinkedPlayerName" drives the tooltip, so these two tag keys
 * are the state the methods share. m_6883_ only adds random particles while the level's f_46443_
 * flag is true and the item is selected.
 */
package com.quarotro.linkedsouls.items;

import com.quarotro.linkedsouls.core.SoulLinkData;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SoulBinderItem extends Item {

    public SoulBinderItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
        // The tag is written only when f_46443_ is false and the target is a Player; capturing
        // again overwrites both keys, so one stack holds at most one target.
        if (!player.m_9236_().f_46443_ && interactionTarget instanceof Player targetPlayer) {
            // Name and UUID are written together, so the tooltip name and the UUID used by m_7203_
            // always come from the same capture.
            CompoundTag tag = stack.m_41784_();
            tag.m_128359_("LinkedPlayerName", targetPlayer.m_5446_().getString());
            tag.m_128362_("LinkedPlayerUUID", targetPlayer.m_20148_());

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 0.5f);

            player.m_213846_(Component.m_237113_("Target captured: " + targetPlayer.m_5446_().getString())
                    .m_130940_(ChatFormatting.AQUA));

            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);

        // m_41782_ is checked before m_41783_() is dereferenced, and the UUID key must exist, so
        // an unbound binder skips the whole block and reaches the final return.
        if (!level.f_46443_ && stack.m_41782_() && stack.m_41783_().m_128441_("LinkedPlayerUUID")) {
            UUID partnerUUID = stack.m_41783_().m_128342_("LinkedPlayerUUID");
            // This cast is reached only when f_46443_ is false.
            ServerLevel serverLevel = (ServerLevel) level;
            // The lookup by the stored UUID yields null when no connected player matches it, which
            // leads to the red message.
            ServerPlayer partner = serverLevel.m_7654_().m_6846_().m_11259_(partnerUUID);

            // The reference check stops the user from linking with themselves; that case shows the
            // same red message as an absent partner.
            if (partner != null && partner != player) {
                // Linking Logic
                SoulLinkData.linkPlayers(level, (ServerPlayer) player, partner);

                // Effects
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0f, 1.0f);

                player.m_213846_(Component.m_237113_("The Soul Pact has been sealed!")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));

                // Each player gets the burst at their own position, 1.0 above m_20186_: 20
                // particles at speed 0.05, then 10 at speed 0.1, each with spread 0.5 on all three
                // axes.
                spawnSealParticles(serverLevel, player);
                spawnSealParticles(serverLevel, partner);

                // The stack shrinks by one only when f_35937_ is false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                return InteractionResultHolder.m_19090_(stack);
            } else {
                player.m_213846_(Component.m_237113_("Partner must be online to seal the bond!")
                        .m_130940_(ChatFormatting.RED));
            }
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.f_46443_ && isSelected) {
            // Ambient particles while held
            if (level.f_46441_.m_188501_() < 0.2f) {
                spawnAmbientParticles(level, entity);
            }
        }
    }

    private void spawnSealParticles(ServerLevel level, Player player) {
        level.m_8767_(ParticleTypes.f_123746_,
                player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                20, 0.5D, 0.5D, 0.5D, 0.05D);

        level.m_8767_(ParticleTypes.f_123750_,
                player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                10, 0.5D, 0.5D, 0.5D, 0.1D);
    }

    private void spawnAmbientParticles(Level level, Entity entity) {
        // x and z each shift by (r - 0.5) * 0.3; for example r = 0.9 gives 0.4 * 0.3 = 0.12. y is
        // raised a fixed 1.1, and the particle's only velocity is 0.01 on y.
        double x = entity.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.3;
        double y = entity.m_20186_() + 1.1;
        double z = entity.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.3;
        level.m_7106_(ParticleTypes.f_123745_, x, y, z, 0.0, 0.01, 0.0);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // This is the same test m_7203_ uses, so the flag is true just when the stack holds a
        // capture m_7203_ can act on.
        return stack.m_41782_() && stack.m_41783_().m_128441_("LinkedPlayerUUID");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // This tests the name key rather than the UUID, which is safe to rely on only because
        // m_6880_ writes both keys together.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("LinkedPlayerName")) {
            tooltipComponents.add(Component.m_237113_("Bound to: " + stack.m_41783_().m_128461_("LinkedPlayerName"))
                    .m_130940_(ChatFormatting.GRAY));
            tooltipComponents.add(Component.m_237113_("Right-click to seal the pact")
                    .m_130940_(ChatFormatting.YELLOW));
        } else {
            tooltipComponents.add(Component.m_237113_("Shift + Right-click a player to bind their soul")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
