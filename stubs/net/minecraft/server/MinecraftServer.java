// Stand-in for the game's server: it holds the recipes of the datapacks that the given class loader finds.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipeManager;

    public MinecraftServer(ClassLoader datapacks) {
        this.recipeManager = new RecipeManager(datapacks);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
