package mod.azure.arachnids.ai.core;

/**
 * A unit of behaviour run by {@link MobBrainRuntime}: started once, ticked until it returns anything but
 * {@link ActionStatus#RUNNING}, then stopped with that status.
 */
public interface Action<E> {

    /**
     * Called once, in the same brain tick as the first tick call.
     */
    void start(E mob, Blackboard blackboard, Cooldowns cooldowns);

    ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns);

    void stop(E mob, Blackboard blackboard, ActionStatus status);

    /** Whether a higher-priority choice may cut this action off. */
    boolean isInterruptible();

    /**
     * Compared by the runtime against a new choice's priority to decide whether to interrupt.
     */
    int priority();
}
