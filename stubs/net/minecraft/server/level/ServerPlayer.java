// Stand-in for the game's server-side player: it keeps the ids of the recipes it was awarded.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ServerPlayer extends Player {
    public final Set<ResourceKey<Recipe<?>>> awardedRecipes = new LinkedHashSet<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        int awarded = 0;
        for (RecipeHolder<?> recipe : recipes) {
            if (awardedRecipes.add(recipe.id())) awarded++;
        }
        return awarded;
    }
}
