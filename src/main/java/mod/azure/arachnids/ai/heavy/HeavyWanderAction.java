package mod.azure.arachnids.ai.heavy;

import java.util.function.DoubleSupplier;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Ambient grounded wandering. On each start it sometimes picks a destination
 * around the anchor (or its own position) and walks there with
 * {@link HeavyMovement#steer}; otherwise it stands still and occasionally
 * turns to a new heading. It is interrupted as soon as a live target appears.
 */
public final class HeavyWanderAction<E extends Mob> implements Action<E> {
    private final DoubleSupplier speed;
    private final DoubleSupplier turnSpeed;
    private final double radius;
    private final float wanderChance;
    private final int priority;

    /**
     * One-element array handed to MovementUtils, which can update it in place; it is kept across
     * ticks.
     */
    private final int[] steerBias = {0};
    private int age;
    private int duration;
    private float wantedYaw;
    @Nullable
    private Vec3 destination;
    @Nullable
    private Vec3 anchor;

    public HeavyWanderAction(DoubleSupplier speed, DoubleSupplier turnSpeed, double radius,
                             float wanderChance, int priority) {
        this.speed = speed;
        this.turnSpeed = turnSpeed;
        this.radius = radius;
        this.wanderChance = wanderChance;
        this.priority = priority;
    }

    public void setAnchor(@Nullable Vec3 anchor) {
        this.anchor = anchor;
    }

    @Override
    public void start(E mob, Blackboard bb, Cooldowns cooldowns) {
        mob.setAggressive(false);
        this.age = 0;
        this.duration = 60 + mob.getRandom().nextInt(120); // 60-179 ticks
        this.wantedYaw = mob.getYRot();
        this.destination = null;
        // Only walk somewhere with probability wanderChance; otherwise stand.
        if (radius > 0.0D && mob.getRandom().nextFloat() < wanderChance) {
            // Centre is fixed at start, so changing the anchor mid-walk affects only the next
            // start.
            Vec3 centre = anchor != null ? anchor : mob.position();
            double angle = mob.getRandom().nextDouble() * Math.PI * 2.0D;
            // Distance lies in 40–100% of radius, so the goal is never right on top of the centre.
            double distance = radius * (0.4D + mob.getRandom().nextDouble() * 0.6D);
            this.destination = centre.add(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
        }
    }

    @Override
    public ActionStatus tick(E mob, Blackboard bb, Cooldowns cooldowns) {
        if (mob.getHealth() <= 0.0F) return ActionStatus.INTERRUPTED;
        LivingEntity target = bb.get(AiKeys.TARGET, LivingEntity.class);
        // Yield as soon as a live target appears.
        if (target != null && target.isAlive()) return ActionStatus.INTERRUPTED;

        age++;
        float slew = (float) turnSpeed.getAsDouble();
        if (destination != null) {
            Vec3 toGoal = destination.subtract(mob.position());
            // 1.5 is a squared distance, about 1.22 blocks; the age check gives up after twice the
            // duration, e.g. 358 ticks at most.
            if (toGoal.horizontalDistanceSqr() < 1.5D || age > duration * 2) {
                destination = null;
                HeavyMovement.halt(mob);
                // RUNNING, not SUCCESS: after arrival the remaining ticks fall through to the
                // standing branch.
                return ActionStatus.RUNNING;
            }
            // Walk toward the destination at reduced speed; steer() avoids unsafe moves.
            HeavyMovement.steer(mob, toGoal, speed.getAsDouble() * 0.60D, slew, steerBias);
            return ActionStatus.RUNNING;
        }
        // Standing still — occasionally pick a new heading and turn toward it
        // until the duration runs out.
        HeavyMovement.halt(mob);
        if (age % 50 == 0 && mob.getRandom().nextFloat() < 0.4F) {
            // A new heading lies within ±60 degrees of the current yaw.
            wantedYaw = mob.getYRot() + (mob.getRandom().nextFloat() - 0.5F) * 120.0F;
        }
        // While standing, turning runs at half the walking turn rate.
        float yaw = Mth.approachDegrees(mob.getYRot(), wantedYaw, slew * 0.5F);
        HeavyMovement.setYaw(mob, yaw);
        return age >= duration ? ActionStatus.SUCCESS : ActionStatus.RUNNING;
    }

    @Override
    public void stop(E mob, Blackboard bb, ActionStatus status) {
        HeavyMovement.halt(mob);
    }

    @Override
    public boolean isInterruptible() {
        return true;
    }

    @Override
    public int priority() {
        return priority;
    }
}
