package com.vellenor.ror;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

// Entry class of an earlier version: RelicsOfRuin is the one @Mod class for the mod id.
public class RelicOfRuins {

    public static final String MODID = "ror";
    private static final Logger LOGGER = LogUtils.getLogger();

    public RelicOfRuins(FMLJavaModLoadingContext context) {
        BusGroup modBusGroup = context.getModBusGroup();
        ModItems.ITEMS.register(modBusGroup);
        // Listens through the instance, not the class, because onPlayerJoin is non-static.
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(this::onPlayerJoin);
        LOGGER.info("Boss Swords Mod Loaded!");
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Recipes are looked up through the server, so without one nothing is awarded.
        if (player.level().getServer() == null) return;

        // All your modded recipe ids (without the mod namespace)
        List<String> recipeIds = List.of(
                "void_slayer",
                "echo_blade",
                "aqua_bound",
                "rib_reaver"
        );

        // Collect the recipes that exist under the mod ID namespace
        List<RecipeHolder<?>> recipesToUnlock = new ArrayList<>();

        for (String recipeId : recipeIds) {
            Optional<RecipeHolder<?>> recipe = player.level().getServer()
                    .getRecipeManager()
                    .byKey(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath(RelicOfRuins.MODID, recipeId)));
            // Ids with no loaded recipe are skipped, so one missing recipe never blocks unlocking
            // the others.
            recipe.ifPresent(recipesToUnlock::add);
        }

        // Awarding is skipped when no id resolved.
        if (!recipesToUnlock.isEmpty()) {
            player.awardRecipes(recipesToUnlock);
        }
    }
}
