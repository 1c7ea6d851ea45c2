// Stand-in for the game's block state: a block and its property values, named by strings here.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block, Map<String, String> values) {
    public BlockState(Block block) {
        this(block, Map.of());
    }

    public Block getBlock() {
        return block;
    }

    public BlockState setValue(String property, String value) {
        Map<String, String> changed = new TreeMap<>(values);
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }
}
