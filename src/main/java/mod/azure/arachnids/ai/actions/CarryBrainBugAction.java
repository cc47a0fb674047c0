package mod.azure.arachnids.ai.actions;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.ai.transport.BrainBugCarrySystem;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps a registered chariot at its brain bug's side as that one moves. When the brain bug is gone or
 * wants no more carriers, the chariot unregisters and runs the seek action for the rest of this run.
 */
public final class CarryBrainBugAction implements Action<ChariotBug> {
    private static final double SPEED = 0.2D;
    private static final float TURN_SPEED = 20.0F;
    /** Gap (blocks) kept between the two bodies. */
    private static final double SIDE_GAP = 0.5D;

    private final SeekBrainBugAction seek;
    private final int priority;
    /**
     * Kept per action instance and passed to every steer call, so its contents carry from one tick
     * to the next.
     */
    private final int[] steerBias = {0};
    /**
     * Once true, every tick goes to seek until start resets it.
     */
    private boolean seeking;

    public CarryBrainBugAction(SeekBrainBugAction seek, int priority) {
        this.seek = seek;
        this.priority = priority;
    }

    @Override
    public void start(ChariotBug mob, Blackboard blackboard, Cooldowns cooldowns) {
        seeking = false;
    }

    @Override
    public ActionStatus tick(ChariotBug mob, Blackboard blackboard, Cooldowns cooldowns) {
        // After the switch this stays in seek even if a brain bug asks for carriers again. A seek
        // SUCCESS (registered) ends this action.
        if (seeking) return seek.tick(mob, blackboard, cooldowns);
        BrainBugCarrySystem system = BrainBugCarrySystem.get();
        LivingEntity brainBug = system.brainBugOf(mob);
        // Unregisters first, so isRegistered is false while seeking and the seek may register with
        // any brain bug.
        if (brainBug == null || !system.wantsCarriers(brainBug)) {
            system.unregister(mob);
            seeking = true;
            seek.start(mob, blackboard, cooldowns);
            // The seek is started and ticked in this same tick, so no tick is lost, and its status
            // becomes this action's status.
            return seek.tick(mob, blackboard, cooldowns);
        }

        // Stay on whichever side of the brain bug the chariot already is.
        Vec3 right = Vec3.directionFromRotation(0.0F, brainBug.getYRot() + 90.0F);
        // A chariot exactly on the brain bug's forward axis gives a dot product of 0 and counts as
        // the right side.
        double side = mob.position().subtract(brainBug.position()).dot(right) >= 0.0D ? 1.0D : -1.0D;
        // Centre-to-centre spacing. For example, widths 2 and 3 give 2.5 + 0.5 = 3.0 blocks.
        double offset = (mob.getBbWidth() + brainBug.getBbWidth()) / 2.0D + SIDE_GAP;
        Vec3 toSlot = brainBug.position().add(right.scale(side * offset)).subtract(mob.position());
        double distance = toSlot.horizontalDistance();
        if (distance < 0.5D) {
            // In place: stop and face the way the brain bug faces.
            HeavyMovement.halt(mob);
            HeavyMovement.setYaw(mob, Mth.approachDegrees(mob.getYRot(), brainBug.getYRot(), TURN_SPEED));
        } else {
            // Slow down near the slot so the chariot does not overshoot it.
            HeavyMovement.steer(mob, toSlot, Math.min(SPEED, distance * 0.5D), TURN_SPEED, steerBias);
        }
        // Never ends by itself on this path; only the seek's status or an interruption ends it.
        return ActionStatus.RUNNING;
    }

    @Override
    public void stop(ChariotBug mob, Blackboard blackboard, ActionStatus status) {
        // The seek is stopped only if it was started in this run.
        if (seeking) seek.stop(mob, blackboard, status);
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
