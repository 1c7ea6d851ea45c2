// Stand-in for the game's living entity: health, effects and what it holds in each hand.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health = 20;
    private DamageSource lastDamageSource;

    protected LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() {
        return health;
    }

    public boolean hurt(DamageSource source, float amount) {
        // Damage always lands in full here, with no armor, immunity time or death handling as in
        // the game.
        health = Math.max(0, health - amount);
        lastDamageSource = source;
        return true;
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Puts the effect in place of any of the same kind. */
    public boolean addEffect(MobEffectInstance effect) {
        // The game instead merges a new effect with one of the same kind already active.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }
}
