// Stand-in for the game's list NBT tag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Optional;

public class ListTag extends ArrayList<Tag> implements Tag {
    public Optional<CompoundTag> getCompound(int index) {
        // A negative index throws here, unlike the game.
        return index < size() && get(index) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
