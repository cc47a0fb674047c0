package mod.azure.arachnids.ai.core;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Per-mob key/value memory shared by the targeting, the tree and its actions.
 */
public final class Blackboard {
    private final Map<String, Object> values = new HashMap<>();

    /** The value under {@code key}, or null when absent or not of {@code type}. */
    @Nullable
    public <T> T get(String key, Class<T> type) {
        Object value = values.get(key);
        // A value of the wrong type reads as null, the same as an absent key.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }

    /**
     * True for any stored key, even one whose value is null or whose type get would reject.
     */
    public boolean has(String key) {
        return values.containsKey(key);
    }
}
