// Stand-in for the game's server level: a level that also records the particles it is asked to send.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<ParticleOptions> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(server, false);
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double xDist, double yDist, double zDist, double speed) {
        particles.add(particle);
        return count;
    }
}
