/*
 * What an action's tick reports; anything except RUNNING ends it.
 */
package mod.azure.arachnids.ai.core;

public enum ActionStatus {
    RUNNING,
    SUCCESS,
    FAILURE,
    INTERRUPTED
}
