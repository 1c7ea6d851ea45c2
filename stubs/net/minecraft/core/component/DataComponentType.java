// Stand-in for the game's data component type: a key for one kind of item stack data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
