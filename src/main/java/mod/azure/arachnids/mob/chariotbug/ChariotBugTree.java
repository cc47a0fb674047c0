package mod.azure.arachnids.mob.chariotbug;

import mod.azure.arachnids.ai.actions.CarryBrainBugAction;
import mod.azure.arachnids.ai.actions.ExplosiveFleeAction;
import mod.azure.arachnids.ai.actions.FleeAction;
import mod.azure.arachnids.ai.actions.IdleAction;
import mod.azure.arachnids.ai.actions.SeekBrainBugAction;
import mod.azure.arachnids.ai.actions.WanderAction;
import mod.azure.arachnids.ai.actions.colony.ColonyStayInsideAction;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.BehaviorNode;
import mod.azure.arachnids.ai.core.BehaviorResult;
import mod.azure.arachnids.ai.transport.BrainBugCarrySystem;

import net.minecraft.world.entity.LivingEntity;

/**
 * Chariot Bug AI: flees nearby explosives first, stays inside the colony when asked, flees threats unless it is
 * carrying, keeps carrying a Brain Bug once it has one, and otherwise seeks Brain Bugs.
 */
public class ChariotBugTree {

    private static final double FLEE_SAFE_DISTANCE = 20.0;

    /**
     * Builds the actions once per tree, so every tick of the returned lambda reuses the same
     * instances and the state each keeps; the carry action holds the seek action it was given.
     */
    public static BehaviorNode<ChariotBug> create() {
        ExplosiveFleeAction<ChariotBug> fleeExplosive = new ExplosiveFleeAction<>(0.18, 10.0, FLEE_SAFE_DISTANCE, 120);
        ColonyStayInsideAction<ChariotBug> stayInside = new ColonyStayInsideAction<>(90);
        SeekBrainBugAction seek = new SeekBrainBugAction(0.14, 30);
        CarryBrainBugAction carry = new CarryBrainBugAction(seek, 40);
        FleeAction<ChariotBug> flee = new FleeAction<>(0.18, FLEE_SAFE_DISTANCE, 70);
        WanderAction<ChariotBug> wander = new WanderAction<>(0.10, 10, 12.0, 80, 180);
        IdleAction<ChariotBug> idle = new IdleAction<>(40, 120, 1);

        // Checked top to bottom each tick and the first match wins, so reordering changes
        // priorities; with no other match the mob always falls through to seeking.
        return (mob, bb, counters) -> {
            // Always flee explosions first
            if (fleeExplosive.hasNearbyExplosive(mob)) return BehaviorResult.run(fleeExplosive, 120);

            // Colony: stay inside the hive while this action is running
            if (stayInside.tick(mob, bb, counters) == ActionStatus.RUNNING) {
                // The stay-inside action is ticked here to test it, so it advances even on ticks
                // where this branch is not taken.
                return BehaviorResult.run(stayInside, 90);
            }

            LivingEntity target = bb.get(AiKeys.TARGET, LivingEntity.class);
            boolean hasThreat = target != null && target.isAlive();
            // Being registered with the carry system counts as carrying, so a carrying bug ignores
            // threats and keeps carrying.
            boolean isCarrying = BrainBugCarrySystem.get().isRegistered(mob);

            if (hasThreat && !isCarrying) return BehaviorResult.run(flee, 70);

            // Already carrying → keep carrying
            if (isCarrying) return BehaviorResult.run(carry, 40);

            // Brain Bugs want carriers → approach them
            if (BrainBugCarrySystem.get().wantsCarriersExist()) return BehaviorResult.run(seek, 30);

            // Otherwise keep seeking anyway
            return BehaviorResult.run(seek, 30);
        };
    }
}
