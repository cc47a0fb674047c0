/*
 * Builds the tanker bug's behaviour as one lambda node that, on each call, picks a single action
 * and a duration. Without a live, valid target inside pursuit range, it clears the target and
 * wanders. Otherwise it tries stomp first, then flame. Each attack needs the shared lockout and
 * its own cooldown to be ready, and the target in that attack's range. Failing those, it holds
 * facing while inside stomp range and advances when farther out. Action objects are created once
 * and reused by every call of the returned node.
 */
package mod.azure.arachnids.mob.tankerbug;

import mod.azure.arachnids.ai.actions.tanker.TankerFlameAttackAction;
import mod.azure.arachnids.ai.actions.tanker.TankerStompAction;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.BehaviorNode;
import mod.azure.arachnids.ai.core.BehaviorResult;
import mod.azure.arachnids.ai.heavy.AnimatedAttackAction;
import mod.azure.arachnids.ai.heavy.HeavyMoveAction;
import mod.azure.arachnids.ai.heavy.HeavyWanderAction;
import mod.azure.arachnids.ai.heavy.HoldFacingAction;
import mod.azure.arachnids.ai.util.TargetingUtils;
import mod.azure.arachnids.config.ArachnidsConfig;

import net.minecraft.world.entity.LivingEntity;

public final class TankerBugTree {
    private TankerBugTree() {}

    public static BehaviorNode<TankerBug> create() {
        TankerStompAction stomp = new TankerStompAction(110);
        TankerFlameAttackAction flame = new TankerFlameAttackAction(100);
        HeavyWanderAction<TankerBug> wander = new HeavyWanderAction<>(
                () -> TankerBug.config().moveSpeed, () -> TankerBug.config().turnSpeed,
                6.0D, 0.35F, 5
        );
        HoldFacingAction<TankerBug> hold = new HoldFacingAction<>(
                () -> TankerBug.config().turnSpeed, 10, 15
        );
        // A one-element array lets the lambda set the move action lazily, since captured locals
        // must be effectively final. It keeps the goal built from the first call's blackboard.
        HeavyMoveAction<TankerBug>[] advance = new HeavyMoveAction[1];
        return (bug, blackboard, cooldowns) -> {
            // The move action needs the blackboard, so it is built on the first tick.
            if (advance[0] == null) {
                advance[0] = new HeavyMoveAction<>(
                        HeavyMoveAction.targetGoal(blackboard), () -> 6.0D,
                        () -> TankerBug.config().moveSpeed, () -> TankerBug.config().turnSpeed,
                        30, 20
                );
            }
            ArachnidsConfig.TankerConfigs config = TankerBug.config();
            LivingEntity target = blackboard.get(AiKeys.TARGET, LivingEntity.class);
            // Any one failing check drops the target: null, dead, farther than
            // config.pursuitRange, or rejected by the base targeting test.
            if (target == null || !target.isAlive() || bug.distanceTo(target) > config.pursuitRange || !TargetingUtils.baseValid(bug).test(target)) {
                blackboard.remove(AiKeys.TARGET);
                bug.setTarget(null);
                bug.setAggressive(false);
                return BehaviorResult.run(wander, 5);
            }
            bug.setTarget(target);
            // Both attacks check this lockout, so while it is not ready neither can start.
            boolean unlocked = cooldowns.ready(AnimatedAttackAction.SHARED_LOCKOUT);
            if (unlocked && cooldowns.ready(TankerStompAction.COOLDOWN) && TankerStompAction.inRange(bug, target)) {
                return BehaviorResult.run(stomp, 110);
            }
            if (unlocked && cooldowns.ready(TankerFlameAttackAction.COOLDOWN) && TankerFlameAttackAction.inRange(bug, target)) {
                return BehaviorResult.run(flame, 100);
            }
            // In stomp range but unable to attack, the bug turns in place instead of pushing
            // closer.
            if (TankerStompAction.inRange(bug, target)) return BehaviorResult.run(hold, 15);
            return BehaviorResult.run(advance[0], 20);
        };
    }
}
