/*
 * Checks the mod's wiring through the host example: items registered under the "ror" namespace,
 * exactly one @Mod class for the mod id, combat-tab contents in order, and recipes granted at
 * login. Registration happens once through Loaded before any test. The login tests read the
 * player's awardedRecipes list, and the datapack test builds its own server whose class loader
 * sees only a temporary directory.
 */
package com.vellenor.ror;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellenor.ror.item.AquaBoundItem;
import com.vellenor.ror.item.EchoBladeItem;
import com.vellenor.ror.item.RibReaverItem;
import com.vellenor.ror.item.VoidSlayerItem;
import example.HostExample;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RelicsOfRuinTest {

    @BeforeAll
    static void load() {
        // Touching Loaded runs its static initialiser at most once per JVM, so registration is
        // done before any test here, whichever test class loads first.
        Loaded.mod();
    }

    @Test
    void registrationCreatesTheFourWeaponsUnderTheirOwnIds() {
        // Captured in Loaded just before runRegistration, so this shows the holders fill in only
        // during registration.
        assertTrue(Loaded.EMPTY_BEFORE_REGISTRATION);
        Map<String, Class<?>> weapons = Map.of("echo_blade", EchoBladeItem.class, "rib_reaver", RibReaverItem.class,
                "void_slayer", VoidSlayerItem.class, "aqua_bound", AquaBoundItem.class);
        weapons.forEach((name, type) -> {
            // Looks each item up by its full id, e.g. ror:echo_blade, so a wrong namespace or path
            // fails at orElseThrow rather than at the type check.
            Item item = ForgeRegistries.ITEMS.get(Identifier.fromNamespaceAndPath("ror", name)).orElseThrow().value();
            assertInstanceOf(type, item);
            assertEquals("item.ror." + name, item.getDescriptionId());
        });
        // The registry entry must be the very object the holder returns, not merely an equal one.
        assertSame(ModItems.AQUA_BOUND.get(), ForgeRegistries.ITEMS.get(ModItems.AQUA_BOUND.getId()).orElseThrow().value());
    }

    @Test
    void relicsOfRuinIsTheOneClassTheHostFindsForTheModId() throws Exception {
        // The root the mod's compiled classes were loaded from; walking it visits every class
        // compiled alongside the mod.
        Path classes = Path.of(RelicsOfRuin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> entryClasses = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                // Relative path to binary name, e.g. com/vellenor/ror/RelicsOfRuin.class becomes
                // com.vellenor.ror.RelicsOfRuin; nested classes keep their $ form, which
                // Class.forName accepts.
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // Passing false reads the annotation without running static initialisers, so the
                // scan cannot set off a second registration or other side effects.
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(RelicsOfRuin.MODID)) entryClasses.add(type);
            }
        }
        // A second class with the same mod id, or none at all, fails this.
        assertEquals(List.of(RelicsOfRuin.class), entryClasses);
    }

    @Test
    void theCombatTabListsTheFourInOrderAndOtherTabsNone() {
        BuildCreativeModeTabContentsEvent combat = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT);
        BuildCreativeModeTabContentsEvent building = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.BUILDING_BLOCKS);
        // Both events go through one bus, so the empty building list shows the listener checks
        // which tab it is filling.
        BuildCreativeModeTabContentsEvent.BUS.post(combat);
        BuildCreativeModeTabContentsEvent.BUS.post(building);

        // List equality compares position by position, so the order of the four is checked as
        // well.
        assertEquals(List.of(ModItems.ECHO_BLADE.get(), ModItems.RIB_REAVER.get(), ModItems.VOID_SLAYER.get(),
                ModItems.AQUA_BOUND.get()), combat.getEntries());
        assertEquals(List.of(), building.getEntries());
    }

    @Test
    void loginAwardsTheFourRecipes() {
        ServerPlayer player = HostExample.logIn(HostExample.newLevel(), ModItems.ECHO_BLADE.get());

        // The order in which the awards arrive is part of the check.
        assertEquals(List.of("ror:void_slayer", "ror:echo_blade", "ror:aqua_bound", "ror:rib_reaver"), awarded(player));
    }

    @Test
    void loginSkipsIdsWithNoLoadedRecipeAndAwardsNoneWhenNoneIsLoaded(@TempDir Path datapack) throws IOException {
        // A datapack holding a recipe for aqua_bound alone; an empty JSON object is enough for
        // that id to count as loaded.
        Path recipe = datapack.resolve("data/ror/recipe/aqua_bound.json");
        Files.createDirectories(recipe.getParent());
        Files.writeString(recipe, "{}");
        assertEquals(List.of("ror:aqua_bound"), awardedAtLoginWith(datapack));

        // With the file gone the same directory yields no recipes, so nothing is awarded.
        Files.delete(recipe);
        assertEquals(List.of(), awardedAtLoginWith(datapack));
    }

    private static List<String> awardedAtLoginWith(Path datapack) throws IOException {
        // A null parent leaves only the bootstrap loader above it, so the mod's own datapack on
        // the test class path stays invisible and only this directory's recipes load; closing the
        // loader releases the directory before @TempDir deletes it.
        try (URLClassLoader datapacks = new URLClassLoader(new URL[] {datapack.toUri().toURL()}, null)) {
            ServerPlayer player = new ServerPlayer(new ServerLevel(new MinecraftServer(datapacks)));
            PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            return awarded(player);
        }
    }

    private static List<String> awarded(ServerPlayer player) {
        // Each awarded key as "namespace:path" text, keeping award order.
        return player.awardedRecipes.stream().map(key -> key.location().toString()).toList();
    }
}
