package mod.azure.arachnids.ai.group;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Squads of mobs that take on a threat together.
 */
public final class SquadRegistry {
    /**
     * A single registry shared by all mobs.
     */
    private static final SquadRegistry INSTANCE = new SquadRegistry();

    /**
     * Each member's squad id. Weak so unloaded mobs drop out; synchronized because removals also come from
     * client-side entities.
     */
    private final Map<Mob, Object> squads = Collections.synchronizedMap(new WeakHashMap<>());

    private SquadRegistry() {}

    public static SquadRegistry get() {
        return INSTANCE;
    }

    /** Puts the mob in the squad {@code squadId}, leaving any previous one. */
    public void join(Mob mob, Object squadId) {
        // A mob belongs to one squad at a time. Squad ids are matched with equals.
        squads.put(mob, squadId);
    }

    /**
     * Every live member of the mob's squad takes {@code threat} as its target.
     *
     * @return false when the mob is in no squad
     */
    public boolean prioritizeThreat(Mob mob, LivingEntity threat) {
        // The calling mob must already be in a squad; otherwise no one's target changes.
        Object squad = squads.get(mob);
        if (squad == null) return false;
        squads.forEach((member, id) -> {
            // Dead members are skipped. The calling mob is retargeted too.
            if (id.equals(squad) && member.isAlive()) member.setTarget(threat);
        });
        return true;
    }

    public void remove(Mob mob) {
        squads.remove(mob);
    }
}
