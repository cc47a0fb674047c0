/*
 * Each tick, this action damps the mob's horizontal velocity and turns it toward the blackboard's
 * TARGET, counting ticks in a field that start resets so an instance can be reused.
 */
package mod.azure.arachnids.ai.heavy;

import java.util.function.DoubleSupplier;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Stands its ground and rotates the body (and head) to face the
 * {@code target} for {@code duration} ticks. Fails if the mob is dead or
 * there is no live target.
 */
public final class HoldFacingAction<E extends Mob> implements Action<E> {
    /**
     * Read on every tick, so a changing supplier takes effect mid-action; the head turns at twice
     * this rate.
     */
    private final DoubleSupplier turnSpeed;
    private final int duration;
    private final int priority;

    private int age;

    public HoldFacingAction(DoubleSupplier turnSpeed, int duration, int priority) {
        this.turnSpeed = turnSpeed;
        this.duration = duration;
        this.priority = priority;
    }

    @Override
    public void start(E mob, Blackboard bb, Cooldowns cooldowns) {
        this.age = 0;
        mob.setAggressive(true);
    }

    @Override
    public ActionStatus tick(E mob, Blackboard bb, Cooldowns cooldowns) {
        LivingEntity target = bb.get(AiKeys.TARGET, LivingEntity.class);
        if (mob.getHealth() <= 0.0F || target == null || !target.isAlive()) {
            return ActionStatus.FAILURE;
        }
        // Velocity is scaled by 0.3 per tick, so the mob slows over a few ticks rather than
        // stopping at once.
        HeavyMovement.halt(mob);
        HeavyMovement.turnToward(mob, target, (float) turnSpeed.getAsDouble());
        // Pre-increment counts this tick: with duration 20, the twentieth tick returns SUCCESS; a
        // duration of 0 or 1 succeeds on the first tick.
        return ++age >= duration ? ActionStatus.SUCCESS : ActionStatus.RUNNING;
    }

    @Override
    public void stop(E mob, Blackboard bb, ActionStatus status) {
        // Nothing to reset.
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
