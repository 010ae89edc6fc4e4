package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Stand-in for the game's ClampedItemPropertyFunction: call clamps to 0..1.
@FunctionalInterface
public interface ClampedItemPropertyFunction {
    float m_142187_(ItemStack stack, Level level, LivingEntity entity, int seed);

    default float call(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return Math.max(0.0f, Math.min(1.0f, m_142187_(stack, level, entity, seed)));
    }
}
