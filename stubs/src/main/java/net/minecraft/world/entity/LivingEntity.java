package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

// Stand-in for the game's LivingEntity: health up to 20, healing and hurting through Forge's
// events, death at 0 health unless LivingDeathEvent is cancelled, effects and held items.
public class LivingEntity extends Entity {
    private float health = 20.0f;
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public LivingEntity(Level level, String name, UUID uuid) { super(level, name, uuid); }

    public LivingEntity(Level level) { this(level, "Mob", UUID.randomUUID()); }

    public float m_21223_() { return health; }
    /**
     * Health is clamped to a fixed 0 to 20 in this stub, whereas the game clamps it to the
     * entity's maximum-health attribute.
     */
    public void m_21153_(float health) { this.health = Math.max(0.0f, Math.min(20.0f, health)); }

    @Override
    public boolean m_6084_() { return health > 0.0f; }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(event) && m_6084_()) m_21153_(health + event.getAmount());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, no armour, resistance or invulnerability-tick cooldown cuts or blocks
        // the damage here, and LivingAttackEvent is never posted.
        if (level.f_46443_ || !m_6084_() || (m_20147_() && !source.bypassesInvulnerability())) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        m_21153_(health - event.getAmount());
        if (!m_6084_()) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public boolean m_21219_() {
        effects.clear();
        return true;
    }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
}
