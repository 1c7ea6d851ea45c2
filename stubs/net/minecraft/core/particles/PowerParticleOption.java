// Stand-in for the game's particle options that carry a power.
package net.minecraft.core.particles;

public record PowerParticleOption(ParticleType<PowerParticleOption> type, float power) implements ParticleOptions {
    public static PowerParticleOption create(ParticleType<PowerParticleOption> type, float power) {
        return new PowerParticleOption(type, power);
    }
}
