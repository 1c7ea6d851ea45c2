// Stand-in for the game's NBT tag: a value that can be copied deeply.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
