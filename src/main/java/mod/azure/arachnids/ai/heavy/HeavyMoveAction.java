package mod.azure.arachnids.ai.heavy;

import java.util.Collections;
import java.util.List;
import java.util.function.DoubleSupplier;
import java.util.function.Function;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.util.CustomAStar;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Movement action for the heavy spiders: follows a {@link CustomAStar} path toward a
 * goal, steering with {@link HeavyMovement#steer}.
 *
 * <p>The path is recomputed periodically, when the goal moves or when the path runs out;
 * a stall detector sidesteps the mob and forces a fresh path.
 */
public final class HeavyMoveAction<E extends Mob> implements Action<E>
{
	/** Re-path threshold when the goal has moved from the last pathed goal. */
	private static final double GOAL_MOVED_REPATH_SQR = 4.0 * 4.0;
	/** Ticks barely moved before the stall detector kicks in. */
	private static final int STUCK_TICKS = 40;

	private final Function<E, Vec3> goal;
	private final DoubleSupplier stopDistance, speed, turnSpeed;
	private final int repathInterval, priority;

	/**
	 * A one-element array so steer can update the bias across calls.
	 */
	private final int[] steerBias = {0};
	private List<BlockPos> path = Collections.emptyList();
	private int pathIndex;
	private int repathCooldown;
	/**
	 * Null forces a path on the first tick after start.
	 */
	private BlockPos lastGoal;
	private Vec3 lastPos = Vec3.ZERO;
	private int stuckTicks;
	private int sidestepTicks;
	private Vec3 sidestep = Vec3.ZERO;

	public HeavyMoveAction(Function<E, Vec3> goal, DoubleSupplier stopDistance, DoubleSupplier speed, DoubleSupplier turnSpeed, int repathInterval, int priority)
	{
		this.goal = goal;
		this.stopDistance = stopDistance;
		this.speed = speed;
		this.turnSpeed = turnSpeed;
		this.repathInterval = repathInterval;
		this.priority = priority;
	}

	/** The live position of the blackboard's current target, or null if there is none. */
	public static <E extends Mob> Function<E, Vec3> targetGoal(Blackboard blackboard)
	{
		return mob -> {
			LivingEntity target = blackboard.get(AiKeys.TARGET, LivingEntity.class);
			return target != null && target.isAlive() ? target.position() : null;
		};
	}

    @Override
	public void start(E mob, Blackboard blackboard, Cooldowns cooldowns)
	{
		mob.setAggressive(true);
		path = Collections.emptyList();
		pathIndex = 0;
		repathCooldown = 0;
		lastGoal = null;
		lastPos = mob.position();
		stuckTicks = 0;
		sidestepTicks = 0;
	}

    @Override
	public ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns)
	{
		if(mob.getHealth() <= 0)
			return ActionStatus.INTERRUPTED;

		Vec3 goalPos = goal.apply(mob);
		if(goalPos == null)
		{
			HeavyMovement.halt(mob);
			return ActionStatus.FAILURE;
		}

		double stop = stopDistance.getAsDouble();
		// Arrival is horizontal only; the mob's own Y replaces the goal's, so height difference
		// never blocks success.
		if(mob.position().distanceToSqr(goalPos.x, mob.getY(), goalPos.z) <= stop * stop)
		{
			HeavyMovement.halt(mob);
			return ActionStatus.SUCCESS;
		}

		double moveSpeed = speed.getAsDouble();
		float maxTurn = (float)turnSpeed.getAsDouble();

		// A running sidestep overrides path-following.
		if(sidestepTicks > 0)
		{
			sidestepTicks--;
			HeavyMovement.steer(mob, sidestep, moveSpeed, maxTurn, steerBias);
			return ActionStatus.RUNNING;
		}

		updateStuck(mob, goalPos);

		if(repathCooldown > 0)
			repathCooldown--;
		// Reuse the cached path until the cooldown expires, the goal moves
		// or the path has been walked out.
		BlockPos goalBlock = BlockPos.containing(goalPos);
		// Comparison is squared, so the goal must move more than 4 blocks to force a repath.
		if(repathCooldown <= 0 || lastGoal == null || lastGoal.distSqr(goalBlock) > GOAL_MOVED_REPATH_SQR || pathIndex >= path.size())
		{
			// The literals 64 and 2 are passed to the pathfinder as given.
			path = CustomAStar.findPath(mob, mob.blockPosition(), goalBlock, 64, 2);
			// Index 0 is normally the start block, so following begins at the second node when
			// there is one.
			pathIndex = path.size() > 1 ? 1 : 0;
			repathCooldown = repathInterval;
			lastGoal = goalBlock;
		}

		Vec3 waypoint = nextWaypoint(mob);
		// With no path left the mob steers straight at the goal.
		Vec3 target = waypoint != null ? waypoint : goalPos;
		HeavyMovement.steer(mob, target.subtract(mob.position()), moveSpeed, maxTurn, steerBias);
		return ActionStatus.RUNNING;
	}

	@Nullable
	private Vec3 nextWaypoint(E mob)
	{
		// Waypoints count as reached within 0.6 of the mob's width, never under 1 block; the value
		// is squared on the next line.
		double reachSqr = Math.max(1.0, mob.getBbWidth() * 0.6);
		reachSqr *= reachSqr;
		while(pathIndex < path.size())
		{
			Vec3 waypoint = Vec3.atBottomCenterOf(path.get(pathIndex));
			if(mob.position().distanceToSqr(waypoint.x, mob.getY(), waypoint.z) > reachSqr)
				return waypoint;
			pathIndex++;
		}
		return null;
	}

	/** Count near-motionless ticks; on expiry pick a random perpendicular
	 *  sidestep and force a repath. */
	private void updateStuck(E mob, Vec3 goalPos)
	{
		// 0.0004 squared is 0.02 blocks moved per tick.
		if(mob.position().distanceToSqr(lastPos) < 0.0004)
			stuckTicks++;
		else
			stuckTicks = 0;
		lastPos = mob.position();

		if(stuckTicks < STUCK_TICKS)
			return;

		Vec3 toGoal = goalPos.subtract(mob.position()).multiply(1, 0, 1);
		// With the goal straight above or below there is no horizontal direction, so only a repath
		// is forced.
		if(toGoal.lengthSqr() > 1.0E-4)
		{
			int side = mob.getRandom().nextBoolean() ? 1 : -1;
			// 90-degree rotation about Y, either direction.
			sidestep = new Vec3(-toGoal.z * side, 0, toGoal.x * side).normalize();
			// Sidestep lasts 25 ticks and bypasses path-following and stuck counting while it
			// runs.
			sidestepTicks = 25;
		}
		stuckTicks = 0;
		// Zero cooldown makes the next path-following tick recompute the path.
		repathCooldown = 0;
	}

    @Override
	public void stop(E mob, Blackboard blackboard, ActionStatus reason)
	{
		HeavyMovement.halt(mob);
	}

    @Override
	public boolean isInterruptible()
	{
		return true;
	}

    @Override
	public int priority()
	{
		return priority;
	}
}
