// Stand-in for the game's entity: position, a 0.6 x 1.8 box, look, velocity, fire, sneaking and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final double WIDTH = 0.6;
    private static final double HEIGHT = 1.8;

    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private int remainingFireTicks;
    private boolean shiftKeyDown;
    public boolean hurtMarked;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public int getBlockX() {
        return (int) Math.floor(position.x);
    }

    public int getBlockY() {
        return (int) Math.floor(position.y);
    }

    public int getBlockZ() {
        return (int) Math.floor(position.z);
    }

    public AABB getBoundingBox() {
        // Every entity gets the same 0.6 by 1.8 box here; the game sizes the box by entity type
        // and pose.
        return new AABB(getX() - WIDTH / 2, getY(), getZ() - WIDTH / 2, getX() + WIDTH / 2, getY() + HEIGHT, getZ() + WIDTH / 2);
    }

    public double getEyeY() {
        // Eyes sit at 1.53 (0.85 of 1.8) for every entity here, while a player's eyes in the game
        // are at 1.62.
        return getY() + HEIGHT * 0.85;
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    /** Pitch in degrees, down positive. */
    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Yaw in degrees; 0 looks along +z, 90 along -x. */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, Math.round(seconds * 20));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public float distanceTo(Entity other) {
        return (float) position.distanceTo(other.position);
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public boolean isCrouching() {
        // Crouching just follows the shift key here; the game reads the crouching pose instead.
        return shiftKeyDown;
    }
}
