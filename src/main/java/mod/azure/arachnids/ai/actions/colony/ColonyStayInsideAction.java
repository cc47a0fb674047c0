/*
 * Each tick, looks up the mob's colony and, if the mob is beyond the colony radius horizontally,
 * steers it toward the centre of the home block at a fixed speed. Height is ignored, so a member
 * directly above or below home counts as inside.
 */
package mod.azure.arachnids.ai.actions.colony;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.colony.BugColony;
import mod.azure.arachnids.colony.ColonyManager;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Walks a colony member that strayed outside the colony radius back toward home. Running only while the
 * mob is outside; SUCCESS (without moving) when it has no colony or is inside.
 */
public final class ColonyStayInsideAction<E extends Mob> implements Action<E> {
    private static final double SPEED = 0.14D;
    private static final float TURN_SPEED = 15.0F;

    private final int priority;
    private final int[] steerBias = {0};

    public ColonyStayInsideAction(int priority) {
        this.priority = priority;
    }

    @Override
    public void start(E mob, Blackboard blackboard, Cooldowns cooldowns) {
    }

    @Override
    public ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns) {
        // Looked up on every tick, so leaving or losing the colony ends the action at once.
        BugColony colony = ColonyManager.get().colonyOf(mob);
        if (colony == null) return ActionStatus.SUCCESS;
        // atBottomCenterOf aims at the middle of the home block's floor, not its corner.
        Vec3 toHome = Vec3.atBottomCenterOf(colony.home()).subtract(mob.position());
        // Compared squared: with radius 16 the limit is 256, so a mob 17 blocks out (289) keeps
        // walking.
        if (toHome.horizontalDistanceSqr() <= colony.radius() * colony.radius()) return ActionStatus.SUCCESS;
        HeavyMovement.steer(mob, toHome, SPEED, TURN_SPEED, steerBias);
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
