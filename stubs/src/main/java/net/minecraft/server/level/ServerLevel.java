// Stand-in for the game's server level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public ServerLevel() {
        super(false);
    }

    @Override
    public ServerLevel getLevel() { return this; }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                        double dx, double dy, double dz, double speed) {
        particles.add(new Particles(options, new Vec3(x, y, z), count));
        return count;
    }

    @Override
    public void broadcastEntityEvent(Entity entity, byte id) {
        // Runs the event on this entity at once; the game only sends it to clients.
        entity.handleEntityEvent(id);
    }
}
