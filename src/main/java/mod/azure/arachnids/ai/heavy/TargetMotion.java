package mod.azure.arachnids.ai.heavy;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks a target's horizontal steps so behaviour can lead it instead of
 * chasing where it stood.
 *
 * <p>Velocity is read from actual position changes between samples rather
 * than from the entity's {@code deltaMovement}; it is zeroed whenever a new
 * entity is passed in.</p>
 */
public final class TargetMotion {
    @Nullable private Entity tracked;
    private Vec3 lastPos = Vec3.ZERO;
    private Vec3 velocity = Vec3.ZERO;

    /** Forget the tracked entity and all momentum. */
    public void reset() {
        this.tracked = null;
        // lastPos is left as is; the next sample of any entity re-seeds it, since tracked is null.
        this.velocity = Vec3.ZERO;
    }

    /** Samples the target's motion for this tick; call once before {@link #velocity} is read. */
    public void sample(@Nullable Entity target) {
        if (target == null) return;
        if (target != tracked) {
            tracked = target;
            // The first sample of a new entity only seeds lastPos; velocity comes from the second
            // sample onward.
            lastPos = target.position();
            velocity = Vec3.ZERO;
            return;
        }
        Vec3 delta = target.position().subtract(lastPos);
        lastPos = target.position();
        // A step jump this large is a teleport, not a stride — don't let it
        // poison the lead point with a phantom velocity.
        if (delta.lengthSqr() > 9.0D) {
            velocity = Vec3.ZERO;
            return;
        }
        // Exponential smoothing of the per-tick steps.
        velocity = velocity.scale(0.7D).add(delta.scale(0.3D));
    }

    /** The smoothed horizontal velocity (blocks/tick) from the last sample. */
    public Vec3 velocity() {
        // y is dropped here, though the smoothed value still carries vertical steps internally.
        return new Vec3(velocity.x, 0.0D, velocity.z);
    }
}
