// Stand-in for the game's NBT helpers: a block state written as its block id and property values, and read back.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag properties = new CompoundTag();
        state.values().forEach(properties::putString);
        // Properties is written even when the state has none; the game leaves the key out then.
        tag.put("Properties", properties);
        return tag;
    }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        Identifier id = Identifier.tryParse(tag.getString("Name").orElse(""));
        BlockState state = (id == null ? Blocks.AIR : blocks.get(id).map(holder -> holder.value()).orElse(Blocks.AIR)).defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties").orElse(new CompoundTag());
        for (String property : properties.keySet()) {
            state = state.setValue(property, properties.getString(property).orElse(""));
        }
        return state;
    }
}
