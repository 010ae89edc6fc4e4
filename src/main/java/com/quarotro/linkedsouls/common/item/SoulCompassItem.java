/*
 * Keeps a compass item's stored tag values in step with the holder's linked partner, as recorded
 * in SoulLinkData. A right-click and a per-tick refresh both look up the partner through the links
 * map, and when that partner is found on the server they call updateCompassNBT, which writes the
 * distance, the partner's X and Z, and the resonance and dimension flags. The tooltip and the
 * boolean override only read those stored keys, so what they show is never newer than the last
 * refresh. Both server paths do nothing when level.f_46443_ is true.
 */
package com.quarotro.linkedsouls.common.item;

import com.quarotro.linkedsouls.core.SoulLinkData;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SoulCompassItem extends Item {

    // Wymagany poziom Synchronizacji/Rezonansu
    private static final int REQUIRED_LEVEL = 3;

    public SoulCompassItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * The first check guards the later m_41783_() reads, and both stored flags must be true, so a
     * compass last refreshed while the partner was in another dimension returns false even with
     * resonance active.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        // Efekt wizualny tylko wtedy, gdy jest aktywny
        return stack.m_41782_() && stack.m_41783_().m_128471_("ResonanceActive") && stack.m_41783_().m_128471_("SameDimension");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.linkedsouls.soul_compass.desc")
                .m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));

        // Distance appears only after some refresh saw the partner in the same dimension, and
        // nothing ever removes it, so an old value keeps showing after the partner goes offline or
        // the bond level drops.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("Distance")) {
            int dist = stack.m_41783_().m_128451_("Distance");
            tooltip.add(Component.m_237113_("Distance: " + dist + " blocks").m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237110_("tooltip.linkedsoul.resonance_level", REQUIRED_LEVEL)
                    .m_130940_(ChatFormatting.GOLD));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // On the client, and for any player that is not a ServerPlayer, control falls through to
        // the result at the end with the stack unchanged.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            SoulLinkData data = SoulLinkData.get(serverPlayer.m_284548_());
            UUID partnerUUID = data.links.get(player.m_20148_());

            if (partnerUUID == null) {
                player.m_5661_(Component.m_237115_("chat.linkedsouls.error.no_link").m_130940_(ChatFormatting.RED), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            var info = data.getBondInfo(player.m_20148_(), partnerUUID);
            // A level below REQUIRED_LEVEL stops before any tag write, so from this path
            // updateCompassNBT only ever sees a level of at least 3.
            if (info.getLevel() < REQUIRED_LEVEL) {
                player.m_5661_(Component.m_237110_("chat.linkedsoul.insufficient_level", REQUIRED_LEVEL).m_130940_(ChatFormatting.RED), true);
                return InteractionResultHolder.m_19096_(stack);
            }

            ServerPlayer partner = serverPlayer.f_8924_.m_6846_().m_11259_(partnerUUID);
            // An offline partner also falls through to the final result, with no message and no
            // tag change.
            if (partner != null) {
                updateCompassNBT(stack, partner, serverPlayer, info.getLevel());
                return InteractionResultHolder.m_19090_(stack);
            }
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            // Only refresh once every 20 ticks
            if (player.f_19797_ % 20 != 0) return;

            SoulLinkData data = SoulLinkData.get(player.m_284548_());
            UUID partnerUUID = data.links.get(player.m_20148_());

            if (partnerUUID == null) return;

            var info = data.getBondInfo(player.m_20148_(), partnerUUID);
            ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerUUID);

            // Unlike the right-click path, this path has no level check, so a bond below level 3
            // reaches the else branch of updateCompassNBT and clears both flags.
            if (partner != null) {
                updateCompassNBT(stack, partner, player, info.getLevel());
            } else {
                // Only SameDimension is cleared here, which turns the override off while
                // ResonanceActive, Distance and the partner coordinates keep their last values.
                stack.m_41784_().m_128379_("SameDimension", false);
            }
        }
    }

    private void updateCompassNBT(ItemStack stack, ServerPlayer partner, ServerPlayer owner, int currentLevel) {
        CompoundTag tag = stack.m_41784_();
        BlockPos pos = partner.m_20183_();
        boolean sameDim = partner.m_9236_().m_46472_() == owner.m_9236_().m_46472_();
        // The distance is truncated toward zero, so 12.9 blocks is stored as 12. In another
        // dimension the last distance written keeps its value, as for an offline partner.
        int distance = (int) owner.m_20270_(partner);

        if (sameDim) tag.m_128405_("Distance", distance);

        // At level 3 or more, the partner's X and Z are written even when the partner is in
        // another dimension. At level 2, both flags become false, and the coordinates and
        // SameDimension keep whatever an earlier refresh stored.
        if (currentLevel >= REQUIRED_LEVEL) {
            tag.m_128379_("ResonanceActive", true);
            tag.m_128379_("IsLinkedCompass", true);
            tag.m_128405_("PartnerX", pos.m_123341_());
            tag.m_128405_("PartnerZ", pos.m_123343_());
            tag.m_128379_("SameDimension", sameDim);
        } else {
            tag.m_128379_("ResonanceActive", false);
            tag.m_128379_("IsLinkedCompass", false);
        }

        owner.f_36096_.m_38946_();
    }
}
