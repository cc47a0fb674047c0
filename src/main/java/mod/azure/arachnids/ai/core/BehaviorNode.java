package mod.azure.arachnids.ai.core;

/**
 * A behaviour tree, asked each brain tick which action the mob should run.
 */
@FunctionalInterface
public interface BehaviorNode<E> {

    /**
     * Asked every brain tick, even while an action runs. The answer is used only if it may
     * interrupt or if nothing runs.
     */
    BehaviorResult<E> tick(E mob, Blackboard blackboard, Cooldowns cooldowns);
}
