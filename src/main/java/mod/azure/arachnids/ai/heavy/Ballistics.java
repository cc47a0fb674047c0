package mod.azure.arachnids.ai.heavy;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Projectile solving and line checks for the heavy spiders.
 */
public final class Ballistics
{
	private Ballistics()
	{
	}

	public record Solution(Vec3 velocity, Vec3 aimPoint, int flightTicks){}

	/**
	 * Launch velocity that carries a projectile from {@code from} to {@code to} in
	 * {@code flightTicks} ticks under gravity {@code g} (blocks/tick²) with no drag,
	 * assuming the position is moved by the velocity before gravity is applied each tick:
	 * position(n) = from + n·v0 + (0, -g·n(n-1)/2, 0).
	 */
	public static Vec3 velocityForFlightTime(Vec3 from, Vec3 to, double flightTicks, double g)
	{
		Vec3 delta = to.subtract(from);
		// From y(n) = n·vy − g·n(n−1)/2: e.g. dy 0, g 0.05, 20 ticks gives vy = 0.05·20·19/2/20 =
		// 0.475.
		double vy = (delta.y + g * flightTicks * (flightTicks - 1) * 0.5) / flightTicks;
		return new Vec3(delta.x / flightTicks, vy, delta.z / flightTicks);
	}

	/**
	 * Solves an arcing artillery shot: flight time grows with the horizontal distance at
	 * {@code ticksPerBlock}, and the aim point is led by the target's horizontal velocity,
	 * refined over three iterations.
	 */
	public static Solution artillery(Vec3 muzzle, Vec3 targetPos, Vec3 targetVelocity, double minFlightTicks, double ticksPerBlock, double gravity)
	{
		Vec3 aim = targetPos;
		double flightTicks = minFlightTicks;
		for(int i = 0; i < 3; i++)
		{
			// Flight time depends on the led aim point, so each pass re-derives it from the
			// previous aim; three passes without a convergence check.
			flightTicks = minFlightTicks + aim.subtract(muzzle).horizontalDistance() * ticksPerBlock;
			// Lead is horizontal only; the target's vertical velocity is ignored.
			aim = targetPos.add(targetVelocity.multiply(flightTicks, 0.0, flightTicks));
		}
		Vec3 velocity = velocityForFlightTime(muzzle, aim, flightTicks, gravity);
		// Rounded up so obstruction checks cover the whole fractional last tick.
		return new Solution(velocity, aim, (int)Math.ceil(flightTicks));
	}

	/**
	 * Lead for a straight shot: the aim point is shifted by how far the target moves
	 * horizontally while the shot is in flight.
	 *
	 * Returns a velocity vector whose magnitude is {@code shotSpeed}, pointed at the
	 * led aim point.
	 */
	public static Vec3 leadStraight(Vec3 muzzle, Vec3 targetPos, Vec3 targetVelocity, double shotSpeed)
	{
		Vec3 aim = targetPos;
		for(int i = 0; i < 3; i++)
		{
			// A zero shotSpeed gives infinite flight time and a NaN result.
			double flightTicks = aim.distanceTo(muzzle) / shotSpeed;
			aim = targetPos.add(targetVelocity.multiply(flightTicks, 0.0, flightTicks));
		}
		return aim.subtract(muzzle).normalize().scale(shotSpeed);
	}

	/**
	 * First block hit along the shot's ballistic path, or {@code null} if the checked part
	 * is clear. Only the first {@code (1 - ignoreTailFraction)} of the {@code flightTicks}
	 * ticks is checked.
	 */
	@Nullable
	public static Vec3 firstObstruction(Level level, Entity shooter, Vec3 muzzle, Vec3 velocity, int flightTicks, double gravity, double ignoreTailFraction)
	{
		Vec3 position = muzzle;
		Vec3 currentVelocity = velocity;
		// E.g. 40 ticks with tail 0.25 checks the first 30, leaving the descent near the target
		// unchecked.
		int checkUntil = (int)Math.floor(flightTicks * (1.0 - ignoreTailFraction));
		for(int tick = 0; tick < checkUntil; tick++)
		{
			Vec3 nextPosition = position.add(currentVelocity);
			// Fluids are ignored, so a path through water counts as clear.
			BlockHitResult hit = level.clip(new ClipContext(position, nextPosition, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
			if(hit.getType() != HitResult.Type.MISS)
				return hit.getLocation();
			position = nextPosition;
			// Gravity is applied after the move, matching the model in velocityForFlightTime.
			currentVelocity = currentVelocity.subtract(0.0, gravity, 0.0);
		}
		return null;
	}
}
