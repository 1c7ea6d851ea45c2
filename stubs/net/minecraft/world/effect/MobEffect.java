// Stand-in for the game's mob effect, known by its name.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
