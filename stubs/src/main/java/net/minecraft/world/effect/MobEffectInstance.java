package net.minecraft.world.effect;

// Stand-in for the game's MobEffectInstance: only the effect is kept.
public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    /**
     * Duration, amplifier and the flags are dropped; the game's instance keeps them.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this.effect = effect; }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { this(effect, duration, amplifier); }

    public MobEffect m_19544_() { return effect; }
}
