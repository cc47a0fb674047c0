package mod.azure.arachnids.ai.actions;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.ai.util.TargetingUtils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Runs from the blackboard's target until it is {@code safeDistance} away. An escaped or no longer valid
 * threat is forgotten, so the tree can move on.
 */
public final class FleeAction<E extends Mob> implements Action<E> {
    private static final float TURN_SPEED = 25.0F;

    private final double speed, safeDistance;
    private final int priority;
    private final int[] steerBias = {0};

    public FleeAction(double speed, double safeDistance, int priority) {
        this.speed = speed;
        this.safeDistance = safeDistance;
        this.priority = priority;
    }

    @Override
    public void start(E mob, Blackboard blackboard, Cooldowns cooldowns) {
    }

    @Override
    public ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns) {
        // A target stored under some other type reads as null, and the flee ends at once.
        LivingEntity threat = blackboard.get(AiKeys.TARGET, LivingEntity.class);
        // Ends on any of three things: no threat, a threat that fails baseValid, or distance
        // reaching safeDistance (equal counts as escaped).
        if (threat == null || !TargetingUtils.baseValid(mob).test(threat) || mob.distanceTo(threat) >= safeDistance) {
            // Clearing the mob's own target too keeps the targeting from handing the threat straight back.
            blackboard.remove(AiKeys.TARGET);
            mob.setTarget(null);
            return ActionStatus.SUCCESS;
        }
        // Steers along the vector from the threat to the mob, straight away from it.
        HeavyMovement.steer(mob, mob.position().subtract(threat.position()), speed, TURN_SPEED, steerBias);
        return ActionStatus.RUNNING;
    }

    @Override
    public void stop(E mob, Blackboard blackboard, ActionStatus status) {
        HeavyMovement.halt(mob);
    }

    @Override
    public boolean isInterruptible() {
        return true;
    }

    @Override
    public int priority() {
        return priority;
    }
}
