package mod.azure.arachnids.ai.transport;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

/**
 * Which brain bugs want carriers, and which mob carries which brain bug. Dead or removed brain bugs no
 * longer want carriers, and dead carriers no longer fill a slot. Weak maps, so unloaded mobs drop out.
 */
public final class BrainBugCarrySystem {
    /**
     * A single instance shared by all brain bugs and carriers.
     */
    private static final BrainBugCarrySystem INSTANCE = new BrainBugCarrySystem();

    /** Carriers wanted per brain bug. */
    private final Map<LivingEntity, Integer> requests = new WeakHashMap<>();
    /** The brain bug each carrier carries. */
    private final Map<Mob, LivingEntity> carriers = new WeakHashMap<>();

    private BrainBugCarrySystem() {}

    public static BrainBugCarrySystem get() {
        return INSTANCE;
    }

    /** A brain bug asks for {@code count} carriers; 0 withdraws the request. */
    public void requestCarriers(LivingEntity brainBug, int count) {
        // Zero or a negative count removes the request.
        if (count > 0) {
            requests.put(brainBug, count);
        } else {
            requests.remove(brainBug);
        }
    }

    /** Whether the live brain bug still has a request standing. */
    public boolean wantsCarriers(LivingEntity brainBug) {
        // A dead brain bug reads as not wanting carriers, even though its request entry remains.
        return brainBug.isAlive() && requests.containsKey(brainBug);
    }

    /** Whether any brain bug still has a free carrier slot. */
    public boolean wantsCarriersExist() {
        return requests.keySet().stream().anyMatch(this::hasFreeSlot);
    }

    /** The nearest brain bug within {@code range} with a free carrier slot, or null. */
    @Nullable
    public LivingEntity nearestWanting(Mob mob, double range) {
        LivingEntity nearest = null;
        // best starts at range squared, so nothing beyond range is taken. On equal distances the
        // later entry in iteration order wins.
        double best = range * range;
        for (LivingEntity brainBug : requests.keySet()) {
            // Only brain bugs in the same level object as the mob qualify.
            if (brainBug.level() == mob.level() && hasFreeSlot(brainBug) && mob.distanceToSqr(brainBug) <= best) {
                best = mob.distanceToSqr(brainBug);
                nearest = brainBug;
            }
        }
        return nearest;
    }

    public void register(Mob carrier, LivingEntity brainBug) {
        // A carrier has at most one brain bug; registering again replaces it. Slots are not
        // checked here.
        carriers.put(carrier, brainBug);
    }

    public void unregister(Mob carrier) {
        carriers.remove(carrier);
    }

    public boolean isRegistered(Mob carrier) {
        return carriers.containsKey(carrier);
    }

    @Nullable
    public LivingEntity brainBugOf(Mob carrier) {
        return carriers.get(carrier);
    }

    private boolean hasFreeSlot(LivingEntity brainBug) {
        if (!wantsCarriers(brainBug)) return false;
        // Counts this brain bug's live carriers by identity. For example, a request of 2 with one
        // live carrier and one dead one still has a free slot.
        long live = carriers.entrySet().stream()
                .filter(e -> e.getValue() == brainBug && e.getKey().isAlive())
                .count();
        // The get is non-null because wantsCarriers has just confirmed the key.
        return live < requests.get(brainBug);
    }
}
