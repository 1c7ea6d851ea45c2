// Stand-in for the game's recipe manager: a recipe exists where its datapack file data/<namespace>/recipe/<path>.json is found.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class RecipeManager {
    private final ClassLoader datapacks;

    public RecipeManager(ClassLoader datapacks) {
        this.datapacks = datapacks;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        Identifier id = key.location();
        return Optional.ofNullable(datapacks.getResource("data/" + id.namespace() + "/recipe/" + id.path() + ".json"))
                .map(file -> new RecipeHolder<>(key));
    }
}
