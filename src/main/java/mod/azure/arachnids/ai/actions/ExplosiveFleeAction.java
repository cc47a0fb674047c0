/*
 * Makes a mob run straight away from the nearest live primed TNT each tick, ending in SUCCESS once
 * none is within `safeDistance`. A separate `detectRadius` check lets callers decide whether to
 * start the action at all.
 */
package mod.azure.arachnids.ai.actions;

import java.util.Comparator;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyMovement;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;

import org.jetbrains.annotations.Nullable;

/**
 * Runs from the nearest lit explosive until it is {@code safeDistance} away (or gone).
 */
public final class ExplosiveFleeAction<E extends Mob> implements Action<E> {
    private static final float TURN_SPEED = 25.0F;

    /**
     * detectRadius is used only by hasNearbyExplosive; tick uses safeDistance, so with a larger
     * safeDistance the mob keeps running past the point where it first noticed the TNT.
     */
    private final double speed, detectRadius, safeDistance;
    private final int priority;
    /**
     * A one-element cell handed to HeavyMovement.steer on every tick, so whatever steer keeps
     * there lasts as long as this action object.
     */
    private final int[] steerBias = {0};

    public ExplosiveFleeAction(double speed, double detectRadius, double safeDistance, int priority) {
        this.speed = speed;
        this.detectRadius = detectRadius;
        this.safeDistance = safeDistance;
        this.priority = priority;
    }

    /** Whether a lit explosive is within the detect radius. */
    public boolean hasNearbyExplosive(E mob) {
        return nearestExplosive(mob, detectRadius) != null;
    }

    @Override
    public void start(E mob, Blackboard blackboard, Cooldowns cooldowns) {
    }

    @Override
    public ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns) {
        // With safeDistance 10 and TNT 12 blocks away this is null, so the action finishes without
        // moving.
        PrimedTnt tnt = nearestExplosive(mob, safeDistance);
        if (tnt == null) return ActionStatus.SUCCESS;
        // The vector from the TNT to the mob points directly away from it.
        HeavyMovement.steer(mob, mob.position().subtract(tnt.position()), speed, TURN_SPEED, steerBias);
        return ActionStatus.RUNNING;
    }

    @Override
    public void stop(E mob, Blackboard blackboard, ActionStatus status) {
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

    @Nullable
    private static PrimedTnt nearestExplosive(Mob mob, double radius) {
        // Distances are compared squared to skip square roots; the inflated box is a cube, so the
        // filter drops TNT in its corners, e.g. one at radius·√2 away.
        double radiusSqr = radius * radius;
        return mob.level()
                .getEntitiesOfClass(PrimedTnt.class, mob.getBoundingBox().inflate(radius),
                        tnt -> tnt.isAlive() && mob.distanceToSqr(tnt) <= radiusSqr)
                .stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr))
                .orElse(null);
    }
}
