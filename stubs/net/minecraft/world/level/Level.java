// Stand-in for the game's level: its entities, block states (air where none was set), game time, and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private final MinecraftServer server;
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    public final List<SoundEvent> sounds = new ArrayList<>();

    protected Level(MinecraftServer server, boolean clientSide) {
        this.server = server;
        this.clientSide = clientSide;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return entities.stream()
                .filter(type::isInstance)
                .filter(entity -> entity.getBoundingBox().intersects(area))
                .map(type::cast)
                .toList();
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        return getEntitiesOfClass(Entity.class, area).stream().filter(entity -> entity != except).toList();
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The flags are ignored and true is always returned, unlike the game's Level, which can return
     * false when the block is not changed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Only the sound is kept; the player, position, volume and pitch are ignored, where the
        // game plays it to listeners nearby.
        sounds.add(sound);
    }
}
