/*
 * Keeps a mob halted for a random number of ticks between minTicks and maxTicks inclusive, then
 * reports SUCCESS.
 */
package mod.azure.arachnids.ai.actions;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyMovement;

import net.minecraft.world.entity.Mob;

/**
 * Stands still for {@code minTicks}–{@code maxTicks} ticks.
 */
public final class IdleAction<E extends Mob> implements Action<E> {
    private final int minTicks, maxTicks, priority;
    private int ticksLeft;

    public IdleAction(int minTicks, int maxTicks, int priority) {
        this.minTicks = minTicks;
        this.maxTicks = maxTicks;
        this.priority = priority;
    }

    @Override
    public void start(E mob, Blackboard blackboard, Cooldowns cooldowns) {
        // nextInt(max - min + 1) gives 0..max-min, so with 20 and 60 the wait is 20 to 60 ticks.
        ticksLeft = minTicks + mob.getRandom().nextInt(maxTicks - minTicks + 1);
    }

    @Override
    public ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns) {
        // Halting every tick cancels motion left over from an earlier action.
        HeavyMovement.halt(mob);
        // Pre-decrement counts the first tick too, so ticksLeft 20 ends on the 20th tick; a value
        // of 0 still ends after one tick.
        return --ticksLeft <= 0 ? ActionStatus.SUCCESS : ActionStatus.RUNNING;
    }

    @Override
    public void stop(E mob, Blackboard blackboard, ActionStatus status) {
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
