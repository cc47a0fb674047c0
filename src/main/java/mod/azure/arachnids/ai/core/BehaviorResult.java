package mod.azure.arachnids.ai.core;

/**
 * The tree's choice: an action and the priority it is chosen with.
 */
public record BehaviorResult<E>(Action<? super E> action, int priority) {

    /**
     * The runtime compares this priority, not the action's own, against the running action's
     * priority().
     */
    public static <E> BehaviorResult<E> run(Action<? super E> action, int priority) {
        return new BehaviorResult<>(action, priority);
    }
}
