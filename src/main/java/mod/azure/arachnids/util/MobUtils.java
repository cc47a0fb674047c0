package mod.azure.arachnids.util;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public final class MobUtils {

    private MobUtils() {
    }

    /** Flames about the body of a burning mob, spread over its box. */
    public static void spawnFireParticles(Mob mob, ServerLevel level) {
        // Spread is 35% of width sideways and 30% of height upward, centred at mid-height. A
        // 4-wide tanker spreads 1.4 blocks each way.
        double w = mob.getBbWidth() * 0.35D;
        double h = mob.getBbHeight() * 0.3D;
        level.sendParticles(ParticleTypes.FLAME, mob.getX(), mob.getY() + mob.getBbHeight() * 0.5D, mob.getZ(),
                6, w, h, w, 0.01D);
    }
}
