/*
 * Builds the plasma bug's behavior tree as one lambda that, on each evaluation, checks the
 * blackboard target and then picks a single action in priority order: defense pulse, artillery,
 * approach, retreat, or holding its facing. A target that is gone, dead, past pursuitRange or
 * fails base validity is cleared, and the bug wanders. When a target is first engaged, the bug's
 * position is stored as an anchor, and each approach or retreat goal is a 4-block horizontal step
 * clamped to leashRadius around it. A one-element array hands the current blackboard to the move
 * actions' goal functions, so those functions return null until the tree has been evaluated once.
 */
package mod.azure.arachnids.mob.plasmabug;

import mod.azure.arachnids.ai.actions.plasma.PlasmaArtilleryAction;
import mod.azure.arachnids.ai.actions.plasma.PlasmaDefensePulseAction;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.BehaviorNode;
import mod.azure.arachnids.ai.core.BehaviorResult;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.heavy.HeavyMoveAction;
import mod.azure.arachnids.ai.heavy.HeavyWanderAction;
import mod.azure.arachnids.ai.heavy.HoldFacingAction;
import mod.azure.arachnids.ai.util.TargetingUtils;
import mod.azure.arachnids.config.ArachnidsConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class PlasmaBugTree {
    private static final String ANCHOR = "plasma:anchor";

    private PlasmaBugTree() {
    }

    public static BehaviorNode<PlasmaBug> create() {
        PlasmaDefensePulseAction pulse = new PlasmaDefensePulseAction(120);
        PlasmaArtilleryAction artillery = new PlasmaArtilleryAction(100);
        HoldFacingAction<PlasmaBug> hold = new HoldFacingAction<>(() -> PlasmaBug.config().turnSpeed, 20, 15);
        HeavyWanderAction<PlasmaBug> idle = new HeavyWanderAction<>(() -> PlasmaBug.config().moveSpeed, () -> PlasmaBug.config().turnSpeed, 3.0, 0.15f, 5);
        // Holds the current blackboard so the move actions' goal suppliers can read it
        Blackboard[] board = new Blackboard[1];
        HeavyMoveAction<PlasmaBug> approach = new HeavyMoveAction<>(mob -> PlasmaBugTree.leashedGoal(mob, board[0], true), () -> 1.0, () -> PlasmaBug.config().moveSpeed, () -> PlasmaBug.config().turnSpeed, 40, 20);
        HeavyMoveAction<PlasmaBug> retreat = new HeavyMoveAction<>(mob -> PlasmaBugTree.leashedGoal(mob, board[0], false), () -> 1.0, () -> PlasmaBug.config().moveSpeed, () -> PlasmaBug.config().turnSpeed, 40, 20);
        // The checks run top to bottom, and the first one that matches decides the action.
        return (bug, blackboard, cooldowns) -> {
            board[0] = blackboard;
            ArachnidsConfig.PlasmaConfigs config = PlasmaBug.config();
            LivingEntity target = blackboard.get(AiKeys.TARGET, LivingEntity.class);
            // Clearing the anchor together with the target means the next engagement anchors at
            // wherever the bug stands at that time.
            if (target == null || !target.isAlive() || bug.distanceTo(target) > config.pursuitRange || !TargetingUtils.baseValid(bug).test(target)) {
                blackboard.remove(AiKeys.TARGET);
                blackboard.remove(ANCHOR);
                bug.setTarget(null);
                bug.setAggressive(false);
                return BehaviorResult.run(idle, 5);
            }
            bug.setTarget(target);
            // The anchor is set only once per engagement; if the target changes without ever
            // failing this check, the old anchor is kept.
            if (!blackboard.has(ANCHOR)) {
                blackboard.set(ANCHOR, bug.position());
            }
            // The pulse is checked first, so it wins whenever both attacks are ready.
            if (cooldowns.ready(PlasmaDefensePulseAction.COOLDOWN) && PlasmaDefensePulseAction.shouldPulse(bug, target)) {
                return BehaviorResult.run(pulse, 120);
            }
            if (cooldowns.ready(PlasmaArtilleryAction.COOLDOWN) && PlasmaArtilleryAction.inRange(bug, target)) {
                return BehaviorResult.run(artillery, 100);
            }
            // Horizontal distance only: the target's height is ignored by using the bug's own Y.
            double distance = Math.sqrt(bug.distanceToSqr(target.getX(), bug.getY(), target.getZ()));
            // Approaching also needs a usable step; at the leash edge the goal is null, so the bug
            // holds instead.
            if (distance > config.artilleryMaxRange && PlasmaBugTree.leashedGoal(bug, blackboard, true) != null) {
                return BehaviorResult.run(approach, 20);
            }
            if (distance < config.artilleryMinRange && PlasmaBugTree.leashedGoal(bug, blackboard, false) != null) {
                return BehaviorResult.run(retreat, 20);
            }
            // Reached when the target is inside the artillery band or the leash allows no move.
            return BehaviorResult.run(hold, 15);
        };
    }

    // Step toward or away from the target, clamped to the leash radius around the anchor
    private static Vec3 leashedGoal(PlasmaBug bug, Blackboard blackboard, boolean toward) {
        // The blackboard is null until the tree lambda has run once.
        if (blackboard == null) {
            return null;
        }
        Vec3 anchor;
        LivingEntity target = blackboard.get(AiKeys.TARGET, LivingEntity.class);
        if (target == null || (anchor = blackboard.get(ANCHOR, Vec3.class)) == null) {
            return null;
        }
        Vec3 direction = target.position().subtract(bug.position()).multiply(1.0, 0.0, 1.0);
        // A target within 0.01 blocks horizontally gives no usable direction.
        if (direction.lengthSqr() < 1.0E-4) {
            return null;
        }
        direction = direction.normalize().scale(toward ? 4.0 : -4.0);
        Vec3 goal = bug.position().add(direction);
        Vec3 fromAnchor = goal.subtract(anchor).multiply(1.0, 0.0, 1.0);
        double leash = PlasmaBug.config().leashRadius;
        // Example with leash 10 and anchor at the origin: a bug at x=8 stepping toward +x aims at
        // x=12 and is clamped to x=10 at the bug's own Y, 2 blocks away, so that goal is used;
        // from x=9 the clamped goal is only 1 block away.
        if (fromAnchor.length() > leash) {
            goal = anchor.add(fromAnchor.normalize().scale(leash)).add(0.0, bug.getY() - anchor.y, 0.0);
        }
        // Goals closer than 1.5 blocks (1.5 squared is 2.25) are dropped, so the bug does not
        // start a move too short to matter.
        return goal.distanceToSqr(bug.position()) < 2.25 ? null : goal;
    }
}
