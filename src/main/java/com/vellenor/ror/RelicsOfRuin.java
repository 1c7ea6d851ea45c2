/*
 * Mod entry point: the constructor attaches the item register to the mod bus group, hooks the
 * creative-tab and player-login listeners, and logs. On each server-side login it builds recipe
 * keys for the four items, keeps those the server's recipe manager actually has, and awards them
 * to the player so they are unlocked.
 */
package com.vellenor.ror;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(RelicsOfRuin.MODID)
public class RelicsOfRuin {
    /**
     * Namespace shared by item ids, recipe keys and the fall-damage subscriber.
     */
    public static final String MODID = "ror";
    private static final Logger LOGGER = LogUtils.getLogger();
    public RelicsOfRuin(FMLJavaModLoadingContext context) {
        // This has to happen during construction so the ModItems suppliers run when registries are
        // built.
        ModItems.ITEMS.register(context.getModBusGroup());
        // register events
        BuildCreativeModeTabContentsEvent.BUS.addListener(ModItems::addCreative);
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(this::onPlayerJoin);
        LOGGER.info("Relics of Ruin Loaded!");
    }
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {

        // Only a ServerPlayer can be awarded recipes, so other player objects end the handler
        // here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        List<String> recipeIds = List.of(
                "void_slayer",
                "echo_blade",
                "aqua_bound",
                "rib_reaver"
        );

        List<RecipeHolder<?>> recipesToUnlock = new ArrayList<>();

        for (String recipeId : recipeIds) {

            // "void_slayer" becomes the recipe key ror:void_slayer.
            ResourceKey<Recipe<?>> key = ResourceKey.create(
                    Registries.RECIPE,
                    Identifier.fromNamespaceAndPath(MODID, recipeId)
            );

            Optional<RecipeHolder<?>> recipe =
                    event.getEntity().level().getServer()
                            .getRecipeManager()
                            .byKey(key);

            // A recipe missing from the manager, for example one removed by a datapack, is skipped
            // without error.
            recipe.ifPresent(recipesToUnlock::add);
        }

        // If no recipe was found, no award call is made.
        if (!recipesToUnlock.isEmpty()) {
            player.awardRecipes(recipesToUnlock);
        }
    }
}
