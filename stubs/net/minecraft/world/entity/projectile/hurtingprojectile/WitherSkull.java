// Stand-in for the game's wither skull: its owner, its direction (kept as its velocity), position and charge.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WitherSkull extends Entity {
    private final LivingEntity owner;
    private boolean dangerous;

    public WitherSkull(Level level, LivingEntity owner, Vec3 direction) {
        super(level);
        this.owner = owner;
        setDeltaMovement(direction);
    }

    public Entity getOwner() {
        return owner;
    }

    public boolean isDangerous() {
        return dangerous;
    }

    public void setDangerous(boolean dangerous) {
        this.dangerous = dangerous;
    }
}
