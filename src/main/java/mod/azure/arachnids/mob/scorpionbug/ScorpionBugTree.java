package mod.azure.arachnids.mob.scorpionbug;

import mod.azure.arachnids.ai.actions.scorpion.ScorpionPincerAction;
import mod.azure.arachnids.ai.actions.scorpion.ScorpionPlasmaShotAction;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.BehaviorNode;
import mod.azure.arachnids.ai.core.BehaviorResult;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.heavy.AnimatedAttackAction;
import mod.azure.arachnids.ai.heavy.HeavyMoveAction;
import mod.azure.arachnids.ai.heavy.HeavyWanderAction;
import mod.azure.arachnids.ai.heavy.HoldFacingAction;
import mod.azure.arachnids.ai.util.TargetingUtils;

import net.minecraft.world.entity.LivingEntity;

/**
 * The Scorpion Bug's behavior tree:
 * <ol>
 *   <li>valid target &rarr; close: {@link ScorpionPincerAction};
 *       otherwise {@link ScorpionPlasmaShotAction} when ready and in range;
 *       else {@link HeavyMoveAction} advancing to pincer range.</li>
 *   <li>no target: {@link HeavyWanderAction} patrol + aggro clearing.</li>
 * </ol>
 * <p>
 * Cooldowns are checked here, at the selector level.
 */
public final class ScorpionBugTree {

    private ScorpionBugTree() {}

    public static BehaviorNode<ScorpionBug> create() {
        // The numbers passed to each action match the priority given to BehaviorResult.run for
        // that action below.
        var pincer = new ScorpionPincerAction(110);
        var plasma = new ScorpionPlasmaShotAction(100);
        var hold = new HoldFacingAction<ScorpionBug>(
                () -> ScorpionBug.config().turnSpeed,
                10, 15);
        // Wander parameters: 8.0 radius-style distance, 0.5f and 5 are passed straight to
        // HeavyWanderAction.
        var wander = new HeavyWanderAction<ScorpionBug>(
                () -> ScorpionBug.config().moveSpeed,
                () -> ScorpionBug.config().turnSpeed,
                8.0,
                0.5f,
                5);

        // The tree factory runs before any instance exists, so a one-element
        // holder lets the advance node resolve the live blackboard per tick.
        final Blackboard[] brainBlackboard = new Blackboard[1];

        // Moves toward the live target from the blackboard; the approach goal
        // is 80% of pincer engage range.
        var advance = new HeavyMoveAction<ScorpionBug>(
                bug -> {
                    // Null until the tree has run once and stored the blackboard; returning null
                    // then means no destination.
                    Blackboard bb = brainBlackboard[0];
                    LivingEntity t = bb == null ? null : bb.get(AiKeys.TARGET, LivingEntity.class);
                    return (t == null || !t.isAlive()) ? null : t.position();
                },
                () -> ScorpionBug.config().pincerEngageRange * 0.8,
                () -> ScorpionBug.config().moveSpeed,
                () -> ScorpionBug.config().turnSpeed,
                25, 20);

        return (mob, bb, cd) -> {
            // Must be set before any child runs, so advance reads this tick's blackboard rather
            // than a stale one.
            brainBlackboard[0] = bb;
            LivingEntity target = bb.get(AiKeys.TARGET, LivingEntity.class);

            // Any failure clears the target completely (blackboard, vanilla target, aggression,
            // aim) so no system keeps chasing a dropped target.
            if (target == null
                    || !target.isAlive()
                    || mob.distanceTo(target) > ScorpionBug.config().pursuitRange
                    || !TargetingUtils.baseValid(mob).test(target)) {
                bb.remove(AiKeys.TARGET);
                mob.setTarget(null);
                mob.setAggressive(false);
                mob.setAimTarget(null);
                return BehaviorResult.run(wander, 5);
            }

            mob.setTarget(target);
            mob.setAimTarget(target);

            // The shared lockout gates both attacks; the per-attack cooldown is checked only once
            // it passes.
            boolean ready = cd.ready(AnimatedAttackAction.SHARED_LOCKOUT);

            // Pincer range wins over plasma: a close target never triggers a shot, even with the
            // pincer on cooldown.
            if (ScorpionPincerAction.inRange(mob, target)) {
                if (ready && cd.ready(ScorpionPincerAction.COOLDOWN)) {
                    return BehaviorResult.run(pincer, 110);
                }
                // On cooldown: stand still, track the target.
                return BehaviorResult.run(hold, 15);
            }
            if (ready
                    && cd.ready(ScorpionPlasmaShotAction.COOLDOWN)
                    && ScorpionPlasmaShotAction.inRange(mob, target)) {
                return BehaviorResult.run(plasma, 100);
            }
            // Far: close the gap to pincer range.
            return BehaviorResult.run(advance, 20);
        };
    }
}
