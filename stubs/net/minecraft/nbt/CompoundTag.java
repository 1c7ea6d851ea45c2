// Stand-in for the game's compound NBT tag: named values, read back as Optionals of the type they were put as.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public Optional<Long> getLong(String key) {
        return get(key, Long.class);
    }

    public Optional<Integer> getInt(String key) {
        return get(key, Integer.class);
    }

    public Optional<Double> getDouble(String key) {
        return get(key, Double.class);
    }

    public Optional<Boolean> getBoolean(String key) {
        return get(key, Boolean.class);
    }

    public Optional<String> getString(String key) {
        return get(key, String.class);
    }

    public Optional<ListTag> getList(String key) {
        return get(key, ListTag.class);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return get(key, CompoundTag.class);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    private <T> Optional<T> get(String key, Class<T> type) {
        // Only a value put with the matching type is found, so a long read with getInt gives empty
        // here, while the game converts between numeric tags.
        return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast);
    }
}
