package mod.azure.arachnids.ai.util;

import java.util.function.Function;

import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Fills the blackboard's {@code target} when it has no live one: the mob's own live target (as set by
 * alerts) on any tick, else the selector's pick every {@code retargetInterval} ticks. A live target is
 * kept; the trees drop invalid ones.
 */
public final class TargetingSystem<E extends Mob> {
    private final Function<E, LivingEntity> selector;
    private final int retargetInterval;
    private int countdown;

    public TargetingSystem(Function<E, LivingEntity> selector, int retargetInterval) {
        this.selector = selector;
        this.retargetInterval = retargetInterval;
    }

    public void tick(E mob, Blackboard blackboard) {
        // The countdown starts at zero, so the first tick already looks for a target.
        boolean look = --countdown <= 0;
        // The countdown ticks down even while a target is held. A lost target can wait up to one
        // interval before the selector runs again. An interval of zero or less makes it look every
        // tick.
        if (look) countdown = retargetInterval;
        LivingEntity current = blackboard.get(AiKeys.TARGET, LivingEntity.class);
        if (current != null && current.isAlive()) return;
        LivingEntity own = mob.getTarget();
        // The mob's own target is taken on any tick, and it is not passed through validTarget.
        LivingEntity pick = own != null && own.isAlive() ? own : look ? selector.apply(mob) : null;
        // When nothing is found, the blackboard is left untouched.
        if (pick != null) {
            blackboard.set(AiKeys.TARGET, pick);
        }
    }
}
