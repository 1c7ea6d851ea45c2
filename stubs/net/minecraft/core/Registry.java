// Stand-in for the game's registry: ids mapped to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class Registry<T> implements HolderGetter<T> {
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    public T register(Identifier id, T value) {
        // A second value under an id already in use silently replaces the first here; the game's
        // registry throws on a duplicate id.
        entries.put(id, value);
        return value;
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }

    @Override
    public Optional<Holder<T>> get(Identifier id) {
        return Optional.ofNullable(entries.get(id)).map(Holder::direct);
    }

    public Set<Identifier> keySet() {
        return entries.keySet();
    }
}
