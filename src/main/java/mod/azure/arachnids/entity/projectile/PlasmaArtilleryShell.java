package mod.azure.arachnids.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Plasma artillery shell: a long-lived, arcing shell that falls under gravity,
 * with a wide impact shake.
 */
public class PlasmaArtilleryShell extends ArachnidPlasmaProjectile {

    /**
     * Subtracted from vertical velocity each tick; at 0.04 a shell launched level drops about 0.8
     * blocks per tick after 20 ticks.
     */
    public static final double GRAVITY = 0.04;

    public PlasmaArtilleryShell(EntityType<? extends PlasmaArtilleryShell> type, Level level) {
        super(type, level);
    }

    @Override
    protected double gravity() {
        return GRAVITY;
    }

    @Override
    protected int lifetime() {
        // 300 ticks, about fifteen seconds at 20 ticks per second, before it detonates in the air.
        return 300;
    }

    @Override
    protected double impactShakeRadius() {
        // Clients within 24 blocks of the impact get the shake.
        return 24.0;
    }

    @Override
    protected Vector3f trailColour() {
        return new Vector3f(0.45F, 0.75F, 1.0F);
    }
}
