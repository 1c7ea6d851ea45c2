// Stand-in for Forge's event posted when a living entity lands: listeners may change the fall's damage multiplier.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingFallEvent {
    public static final EventBus<LivingFallEvent> BUS = new EventBus<>();

    private final LivingEntity entity;
    private float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float damageMultiplier) {
        this.entity = entity;
        this.damageMultiplier = damageMultiplier;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    public void setDamageMultiplier(float damageMultiplier) {
        this.damageMultiplier = damageMultiplier;
    }
}
