package mod.azure.arachnids.ai.actions;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.ai.transport.BrainBugCarrySystem;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;

import net.minecraft.world.entity.LivingEntity;

/**
 * Walks to the nearest brain bug that wants carriers and, once within reach, registers as its carrier
 * (SUCCESS). With none wanted it roams around where it is.
 */
public final class SeekBrainBugAction implements Action<ChariotBug> {
    /**
     * Brain bugs farther than 48 blocks are not considered.
     */
    private static final double SEARCH_RANGE = 48.0D;
    /** Gap (blocks) between the two bodies at which the chariot can take the brain bug. */
    private static final double REACH = 2.5D;
    private static final float TURN_SPEED = 15.0F;

    private final double speed;
    private final int priority;
    private final WanderAction<ChariotBug> roam;
    private final int[] steerBias = {0};
    private boolean roaming;

    public SeekBrainBugAction(double speed, int priority) {
        this.speed = speed;
        this.priority = priority;
        // Roaming runs at 60% of the seek speed, in legs of up to 8 blocks and 40 to 100 ticks.
        this.roam = new WanderAction<>(speed * 0.6D, priority, 8.0D, 40, 100);
    }

    @Override
    public void start(ChariotBug mob, Blackboard blackboard, Cooldowns cooldowns) {
        roaming = false;
    }

    @Override
    public ActionStatus tick(ChariotBug mob, Blackboard blackboard, Cooldowns cooldowns) {
        BrainBugCarrySystem system = BrainBugCarrySystem.get();
        // Checked every tick, so roaming stops as soon as a brain bug within range has a free
        // slot.
        LivingEntity brainBug = system.nearestWanting(mob, SEARCH_RANGE);
        if (brainBug == null) {
            // Roam in short legs, picking a new point whenever one ends.
            if (!roaming) {
                roam.start(mob, blackboard, cooldowns);
                roaming = true;
            }
            // When a leg ends, roaming turns false, so the next tick starts a new leg from the
            // current spot.
            roaming = roam.tick(mob, blackboard, cooldowns) == ActionStatus.RUNNING;
            return ActionStatus.RUNNING;
        }
        // Reset so that a later loss of the brain bug starts a fresh roam.
        roaming = false;
        // REACH measures the gap between bodies, so the centre limit grows with both widths. For
        // example, widths 2 and 3 give 2.5 + 2.5 = 5.0 blocks. distanceTo includes height.
        if (mob.distanceTo(brainBug) <= REACH + (mob.getBbWidth() + brainBug.getBbWidth()) / 2.0D) {
            // nearestWanting has just reported a free slot, so registering fills it.
            system.register(mob, brainBug);
            return ActionStatus.SUCCESS;
        }
        HeavyMovement.steer(mob, brainBug.position().subtract(mob.position()), speed, TURN_SPEED, steerBias);
        return ActionStatus.RUNNING;
    }

    @Override
    public void stop(ChariotBug mob, Blackboard blackboard, ActionStatus status) {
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
