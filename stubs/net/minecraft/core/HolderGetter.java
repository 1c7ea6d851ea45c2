// Stand-in for the game's lookup of registered values by id.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public interface HolderGetter<T> {
    Optional<Holder<T>> get(Identifier id);
}
