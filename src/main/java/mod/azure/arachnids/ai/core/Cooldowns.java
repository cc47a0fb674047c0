package mod.azure.arachnids.ai.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Named tick counters, counted down once per brain tick.
 */
public final class Cooldowns {
    private final Map<String, Integer> remaining = new HashMap<>();

    public boolean ready(String key) {
        // A key that was never set, or has run out, counts as ready.
        return remaining.getOrDefault(key, 0) <= 0;
    }

    public void set(String key, int ticks) {
        remaining.put(key, ticks);
    }

    /**
     * Driven by the runtime before the tree runs. A cooldown set to 5 reads ready again in the
     * fifth brain tick after it was set.
     */
    void tick() {
        // Spent entries are dropped so the map stays small.
        remaining.replaceAll((key, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
