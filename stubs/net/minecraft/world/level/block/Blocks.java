// Stand-in for the game's blocks that the mod and the example use, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block SOUL_SAND = register("soul_sand");

    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", name), new Block());
    }
}
