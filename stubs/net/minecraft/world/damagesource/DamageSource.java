// Stand-in for the game's damage source: its kind and the entity behind it, if any.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String msgId, Entity entity) {
}
