package mod.azure.arachnids.ai.core;

import mod.azure.arachnids.ai.util.TargetingSystem;

import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

/**
 * Runs a mob's brain each server tick: cooldowns, targeting, the tree's choice and the current action.
 */
public final class MobBrainRuntime<E extends Mob> {
    private final E mob;
    private final TargetingSystem<E> targeting;
    private final BehaviorNode<E> tree;
    private final Blackboard blackboard = new Blackboard();
    private final Cooldowns cooldowns = new Cooldowns();
    @Nullable
    private Action<? super E> current;

    public MobBrainRuntime(E mob, TargetingSystem<E> targeting, BehaviorNode<E> tree) {
        this.mob = mob;
        this.targeting = targeting;
        this.tree = tree;
    }

    public Blackboard getBlackboard() {
        return blackboard;
    }

    public void tick() {
        // Order matters: cooldowns count down first, then targeting writes the blackboard, then
        // the tree reads both.
        cooldowns.tick();
        targeting.tick(mob, blackboard);
        BehaviorResult<E> choice = tree.tick(mob, blackboard, cooldowns);

        // A stronger choice cuts in only while the running action allows it; a weaker or equal one
        // waits until the running action ends on its own.
        if (current != null && choice.action() != current && choice.priority() > current.priority()
                && current.isInterruptible()) {
            // The action is stopped before current is cleared, so it can release its movement
            // while the mob is still its own.
            current.stop(mob, blackboard, ActionStatus.INTERRUPTED);
            current = null;
        }
        // Started and ticked in the same tick.
        if (current == null) {
            // With nothing running, the tree's choice is taken whatever its priority.
            current = choice.action();
            current.start(mob, blackboard, cooldowns);
        }
        // If the new action ends in its first tick, it is also stopped in this tick, and the next
        // tick asks the tree again.
        ActionStatus status = current.tick(mob, blackboard, cooldowns);
        if (status != ActionStatus.RUNNING) {
            current.stop(mob, blackboard, status);
            current = null;
        }
    }
}
