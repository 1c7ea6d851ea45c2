// Stand-in for the game's sound categories that the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, PLAYERS
}
