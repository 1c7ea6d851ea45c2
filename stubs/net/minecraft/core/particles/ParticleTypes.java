// Stand-in for the game's particle types that the mod uses.
package net.minecraft.core.particles;

/**
 * These are never registered here, while the game registers each under its id.
 */
public final class ParticleTypes {
    public static final SimpleParticleType SPLASH = new SimpleParticleType("splash");
    public static final SimpleParticleType BUBBLE = new SimpleParticleType("bubble");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType("soul_fire_flame");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final ParticleType<PowerParticleOption> DRAGON_BREATH = new ParticleType<>("dragon_breath");
}
