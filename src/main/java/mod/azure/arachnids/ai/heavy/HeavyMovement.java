package mod.azure.arachnids.ai.heavy;

import mod.azure.arachnids.ai.util.MovementUtils;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Grounded-mob movement helpers: turning, steering and backing off.
 *
 * <p>These helpers never touch the pathfinder; they drive
 * {@code deltaMovement} and the mob's rotation directly.</p>
 *
 * <p>All conventions follow Minecraft: yaw {@code 0} faces {@code +z}, and
 * {@link Mob#yHeadRot} is tracked separately from the body yaw.</p>
 */
public final class HeavyMovement {
    private HeavyMovement() {}

    /** Yaw (degrees) from {@code mob} to a horizontal point. */
    public static float yawTo(Mob mob, double x, double z) {
        // Degrees from atan2 minus 90 puts yaw 0 on +z; a point straight along +x gives 0 - 90 =
        // -90.
        return (float) (Mth.atan2(z - mob.getZ(), x - mob.getX()) * Mth.RAD_TO_DEG) - 90.0F;
    }

    /** Horizontal angle (degrees, 0–180) between the mob's facing and a point. */
    public static float angleTo(Mob mob, double x, double z) {
        // wrapDegrees folds the difference into [-180, 180), so the absolute value stays within 0
        // to 180 even across the wrap seam.
        return Math.abs(Mth.wrapDegrees(yawTo(mob, x, z) - mob.getYRot()));
    }

    public static float angleTo(Mob mob, Entity target) {
        return angleTo(mob, target.getX(), target.getZ());
    }

    /**
     * Turns the body (and head) toward a horizontal point by at most
     * {@code maxDegrees} this tick.
     *
     * @return the remaining angle error in degrees after the turn
     */
    public static float turnToward(Mob mob, double x, double z, float maxDegrees) {
        float desired = yawTo(mob, x, z);
        // approachDegrees takes the short way round and stops early at maxDegrees, so a 170-degree
        // error with maxDegrees 10 leaves 160 remaining.
        float yaw = Mth.approachDegrees(mob.getYRot(), desired, maxDegrees);
        // setYaw also snaps the head to the body; the Entity overload then lets the head run
        // ahead.
        setYaw(mob, yaw);
        return Math.abs(Mth.wrapDegrees(desired - yaw));
    }

    /** @see #turnToward(Mob, double, double, float) */
    public static float turnToward(Mob mob, Entity target, float maxDegrees) {
        float remaining = turnToward(mob, target.getX(), target.getZ(), maxDegrees);
        // Let the head track the target twice as fast as the body turns.
        mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, yawTo(mob, target.getX(), target.getZ()),
                maxDegrees * 2.0F);
        // Pitch is forced level, so the mob never looks up or down at the target.
        mob.setXRot(0.0F);
        return remaining;
    }

    /** Sets body and head yaw to {@code yaw}. */
    public static void setYaw(Mob mob, float yaw) {
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
        mob.yHeadRot = yaw;
    }

    /** Bleeds off horizontal momentum. */
    public static void halt(Mob mob) {
        Vec3 v = mob.getDeltaMovement();
        // Keeps 30% of horizontal speed per call, so repeated calls decay it geometrically (1.0,
        // 0.3, 0.09); vertical speed is left alone so gravity and jumps still act.
        mob.setDeltaMovement(v.x * 0.3D, v.y, v.z * 0.3D);
    }

    /**
     * Drives a turn-first grounded approach: the mob turns toward
     * {@code wanted} at {@code turnSpeed} deg/tick and only accelerates
     * along its current facing, scaled by how aligned it already is. If it
     * is too far off the desired heading, or no safe move exists, it halts.
     *
     * @return {@code true} if a movement step was applied
     */
    public static boolean steer(Mob mob, Vec3 wanted, double speed, float turnSpeed, int[] steerBias) {
        Vec3 horizontal = new Vec3(wanted.x, 0, wanted.z);
        // A near-zero wish has no usable direction, and normalize() on it would not give one.
        if (horizontal.lengthSqr() < 1.0E-4D) {
            halt(mob);
            return false;
        }
        Vec3 desired = MovementUtils.steerAwayFromDangerEntities(mob, horizontal.normalize().scale(speed));
        Vec3 safe = MovementUtils.findSafeMovement(mob, desired, steerBias);
        // A zero vector from findSafeMovement means no safe move was found.
        if (safe.equals(Vec3.ZERO)) {
            halt(mob);
            return false;
        }
        // Turning aims at the safe vector, not the raw wish, so the heading follows the avoided
        // route.
        float remaining = turnToward(mob, mob.getX() + safe.x, mob.getZ() + safe.z, turnSpeed);
        // cos(0)=1 gives full speed when facing the desired track; the factor
        // falls off as the heading error grows, halting below 0.35.
        float alignment = Mth.cos((float) Math.toRadians(Math.min(remaining, 90.0F)));
        if (alignment < 0.35F) {
            halt(mob);
            return false;
        }
        // Motion follows the actual facing after the turn, not the safe vector, so the mob never
        // slides sideways.
        Vec3 forward = Vec3.directionFromRotation(0.0F, mob.getYRot()).scale(speed * alignment);
        mob.setDeltaMovement(forward.x, mob.getDeltaMovement().y, forward.z);
        // hasImpulse marks the velocity change as needing to reach clients.
        mob.hasImpulse = true;
        return true;
    }

    /**
     * Backs away from a horizontal point without turning.
     *
     * @return {@code true} if a retreat step was applied
     */
    public static boolean backAway(Mob mob, Vec3 from, double speed, int[] steerBias) {
        // Zeroing y keeps the retreat horizontal whatever the height difference.
        Vec3 away = mob.position().subtract(from).multiply(1.0D, 0.0D, 1.0D);
        if (away.lengthSqr() < 1.0E-4D) {
            // Standing on the point leaves no direction to retreat in; no halt is applied here,
            // unlike the blocked case.
            return false;
        }
        Vec3 safe = MovementUtils.findSafeMovement(mob, away.normalize().scale(speed), steerBias);
        if (safe.equals(Vec3.ZERO)) {
            halt(mob);
            return false;
        }
        // Unlike steer, the safe vector is applied directly with no turn, so the mob can walk
        // backwards.
        mob.setDeltaMovement(safe.x, mob.getDeltaMovement().y, safe.z);
        mob.hasImpulse = true;
        return true;
    }
}
