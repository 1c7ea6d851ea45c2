// Stand-in for the game's sound event, known by its name.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
