package mod.azure.arachnids.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Scorpion plasma bolt: a flat, short-lived bolt with a green trail and no
 * impact shake.
 */
public class ScorpionPlasmaBolt extends ArachnidPlasmaProjectile {

    public ScorpionPlasmaBolt(EntityType<? extends ScorpionPlasmaBolt> type, Level level) {
        super(type, level);
    }

    @Override
    protected double gravity() {
        // No gravity, so the bolt flies straight along its launch vector.
        return 0.0;
    }

    @Override
    protected int lifetime() {
        // 40 ticks, about two seconds, after which it detonates where it is.
        return 40;
    }

    @Override
    protected double impactShakeRadius() {
        // Zero radius means impact() broadcasts no shake event.
        return 0.0;
    }

    @Override
    protected Vector3f trailColour() {
        return new Vector3f(0.55F, 1.0F, 0.65F);
    }
}
