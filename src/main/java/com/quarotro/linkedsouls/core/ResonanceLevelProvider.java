/*
 * Forge capability provider that exposes one lazily created ResonanceLevel under RESONANCE_LEVEL
 * and saves it to and loads it from a CompoundTag. syncWithClient sends the four stored values to
 * that player in a PacketSyncResonance through Messages.
 */
package com.quarotro.linkedsouls.core;

import com.quarotro.linkedsouls.network.Messages;
import com.quarotro.linkedsouls.network.PacketSyncResonance;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResonanceLevelProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static Capability<ResonanceLevel> RESONANCE_LEVEL = CapabilityManager.get(new CapabilityToken<>() { });

    private ResonanceLevel resonance = null;
    /**
     * The LazyOptional and both NBT methods go through createResonanceLevel, so they all share one
     * instance, built on first use.
     */
    private final LazyOptional<ResonanceLevel> optional = LazyOptional.of(this::createResonanceLevel);

    private ResonanceLevel createResonanceLevel() {
        if (resonance == null) resonance = new ResonanceLevel();

        return resonance;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Compared by identity. Any other capability gets an empty LazyOptional.
        if (cap == RESONANCE_LEVEL) return optional.cast();

        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        createResonanceLevel().saveNBTData(nbt);

        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        createResonanceLevel().loadNBTData(nbt);
    }

    public static void syncWithClient(ServerPlayer player) {
        // Sends nothing when the player has no RESONANCE_LEVEL capability.
        player.getCapability(RESONANCE_LEVEL).ifPresent(resonance -> Messages.sendToPlayer(new PacketSyncResonance(resonance.getXp(), resonance.getPartnerUUID(), resonance.getPartnerName(), resonance.getDaysSurvived()), player));
    }
}
