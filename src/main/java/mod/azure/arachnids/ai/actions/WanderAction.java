/*
 * Sends a mob toward one random point chosen at start, near where it stood, and reports SUCCESS on
 * arrival or when its random tick budget runs out.
 */
package mod.azure.arachnids.ai.actions;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyMovement;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Walks to a random point within {@code radius} of where it started, for {@code minTicks}–{@code maxTicks}
 * ticks at most.
 */
public final class WanderAction<E extends Mob> implements Action<E> {
    private static final float TURN_SPEED = 15.0F;

    private final double speed, radius;
    private final int priority, minTicks, maxTicks;
    private final int[] steerBias = {0};
    private Vec3 destination = Vec3.ZERO;
    private int ticksLeft;

    public WanderAction(double speed, int priority, double radius, int minTicks, int maxTicks) {
        this.speed = speed;
        this.priority = priority;
        this.radius = radius;
        this.minTicks = minTicks;
        this.maxTicks = maxTicks;
    }

    @Override
    public void start(E mob, Blackboard blackboard, Cooldowns cooldowns) {
        // Angle and distance are drawn separately, so points cluster toward the start rather than
        // spreading evenly over the disc.
        double angle = mob.getRandom().nextDouble() * Math.PI * 2.0D;
        double distance = radius * mob.getRandom().nextDouble();
        // No vertical offset is added, so the destination stays at the mob's starting height.
        destination = mob.position().add(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
        // Inclusive range: with 40 and 100 the budget is 40 to 100 ticks.
        ticksLeft = minTicks + mob.getRandom().nextInt(maxTicks - minTicks + 1);
    }

    @Override
    public ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns) {
        Vec3 toGoal = destination.subtract(mob.position());
        // Arrived (within about 1.2 blocks) or out of time.
        if (toGoal.horizontalDistanceSqr() < 1.5D || --ticksLeft <= 0) return ActionStatus.SUCCESS;
        HeavyMovement.steer(mob, toGoal, speed, TURN_SPEED, steerBias);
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
}
