package mod.azure.arachnids.ai.heavy;

import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;

import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.mob.heavy.HeavyArachnid;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * A heavy spider attack driven by an animation: first turn to face the target, then
 * play the animation for a fixed number of ticks.
 *
 * Subclasses start the animation in {@link #begin}, do their per-tick work in
 * {@link #onAnimationTick} and may clean up in {@link #onEnd}.
 */
public abstract class AnimatedAttackAction<E extends HeavyArachnid> implements Action<E>
{
	/** Cooldown key shared by every heavy attack, set after any attack that played. */
	public static final String SHARED_LOCKOUT = "heavy:attack_lockout";

	/** Cooldown applied when aiming times out or {@link #canBegin} rejects. */
	private static final int AIM_FAIL_COOLDOWN = 20;

	/** Cooldown key for this attack. */
	protected final String cooldownKey;
	/**
	 * Suppliers are read when the attack ends, not at construction, so changes to their source
	 * take effect on the next stop.
	 */
	private final IntSupplier cooldownTicks, sharedLockoutTicks;
	private final DoubleSupplier turnSpeed;
	/** Length of the animation, in ticks. */
	private final int animationTicks;
	private final int priority;

	/**
	 * True only between begin and stop; gates cooldowns, interruptibility and per-tick animation
	 * work.
	 */
	private boolean playing;
	private int aimTicks, age;
	/** The target being attacked, kept while it stays alive. */
	@Nullable
	protected LivingEntity lockedTarget;
	@Nullable
	private Cooldowns cooldowns;

	protected AnimatedAttackAction(String cooldownKey, IntSupplier cooldownTicks, IntSupplier sharedLockoutTicks,
			DoubleSupplier turnSpeed, int animationTicks, int priority)
	{
		this.cooldownKey = cooldownKey;
		this.cooldownTicks = cooldownTicks;
		this.sharedLockoutTicks = sharedLockoutTicks;
		this.turnSpeed = turnSpeed;
		this.animationTicks = animationTicks;
		this.priority = priority;
	}

	/** Degrees the facing may be off from the target to begin. */
	protected float aimTolerance()
	{
		return 12.0F;
	}

	/** Aiming ticks before giving up. */
	protected int maxAimTicks()
	{
		return 60;
	}

	/**
	 * Last check before the animation starts.
	 */
	protected boolean canBegin(E mob, LivingEntity target)
	{
		return true;
	}

	/** Starts the animation once the mob is aimed at the target. */
	protected abstract void begin(E mob, LivingEntity target);

	/**
	 * Called every animation tick. Any status other than {@link ActionStatus#RUNNING}
	 * ends the action with that status.
	 */
	protected abstract ActionStatus onAnimationTick(E mob, @Nullable LivingEntity target, int tick, Blackboard blackboard);

	/**
	 * Called when the action stops.
	 * @param released whether the animation had begun.
	 */
	protected void onEnd(E mob, boolean released)
	{
	}

	/** Degrees per tick the mob keeps turning toward the target during the animation;
	 *  zero disables tracking. */
	protected float trackingTurnSpeed(E mob, int tick)
	{
		return 0.0F;
	}

	/**
	 * Whether the animation has begun.
	 */
	public boolean isPlaying()
	{
		return playing;
	}

    @Override
	public void start(E mob, Blackboard blackboard, Cooldowns cooldowns)
	{
		playing = false;
		// Reset on every start because one instance is reused across runs.
		aimTicks = age = 0;
		this.cooldowns = cooldowns;
		lockedTarget = blackboard.get(AiKeys.TARGET, LivingEntity.class);
		mob.setAggressive(true);
		mob.setAimTarget(lockedTarget);
	}

    @Override
	public ActionStatus tick(E mob, Blackboard blackboard, Cooldowns cooldowns)
	{
		if(mob.getHealth() <= 0)
			return ActionStatus.INTERRUPTED;

		// A live blackboard target replaces the locked one, but a dead or cleared one does not, so
		// the attack keeps its last live target.
		LivingEntity current = blackboard.get(AiKeys.TARGET, LivingEntity.class);
		if(current != null && current.isAlive())
			lockedTarget = current;

		// The mob is halted every tick, both while aiming and while the animation plays.
		HeavyMovement.halt(mob);

		if(!playing)
		{
			if(lockedTarget == null || !lockedTarget.isAlive())
				return ActionStatus.FAILURE;

			float gap = HeavyMovement.turnToward(mob, lockedTarget, (float)turnSpeed.getAsDouble());
			if(gap > aimTolerance())
			{
				// Pre-increment: with the default 60 the action fails on the 61st tick spent out
				// of tolerance.
				if(++aimTicks > maxAimTicks())
				{
					// A short cooldown so a failed aim is not retried on the very next tick.
					cooldowns.set(cooldownKey, AIM_FAIL_COOLDOWN);
					return ActionStatus.FAILURE;
				}
				return ActionStatus.RUNNING;
			}

			if(!canBegin(mob, lockedTarget))
			{
				cooldowns.set(cooldownKey, AIM_FAIL_COOLDOWN);
				return ActionStatus.FAILURE;
			}

			// The animation starts on the tick aim is reached and age counts from the following
			// tick, so with animationTicks 30 success comes 31 ticks after aiming ends.
			playing = true;
			age = 0;
			begin(mob, lockedTarget);
			return ActionStatus.RUNNING;
		}

		age++;

		// If the target has died the animation keeps running without a target.
		LivingEntity liveTarget = lockedTarget != null && lockedTarget.isAlive() ? lockedTarget : null;

		float tracking = trackingTurnSpeed(mob, age);
		if(liveTarget != null && tracking > 0.0F)
			HeavyMovement.turnToward(mob, liveTarget, tracking);

		ActionStatus status = onAnimationTick(mob, liveTarget, age, blackboard);
		// A non-running status from the subclass ends the action before the animation length is
		// checked.
		if(status != ActionStatus.RUNNING)
			return status;

		return age >= animationTicks ? ActionStatus.SUCCESS : ActionStatus.RUNNING;
	}

    @Override
	public void stop(E mob, Blackboard blackboard, ActionStatus reason)
	{
		// Cooldowns are only charged if the animation began; failed aims rely on the short
		// aim-fail cooldown set in tick instead.
		if(playing && cooldowns != null)
		{
			cooldowns.set(cooldownKey, cooldownTicks.getAsInt());
			int shared = sharedLockoutTicks.getAsInt();
			// A zero or negative shared lockout leaves other heavy attacks free to fire
			// immediately.
			if(shared > 0)
				cooldowns.set(SHARED_LOCKOUT, shared);
		}
		// Only an attack whose animation began earns its cooldowns.
		onEnd(mob, playing);
		mob.setAimTarget(null);
		playing = false;
		lockedTarget = null;
	}

    @Override
	public boolean isInterruptible()
	{
		// Once playing, the animation cannot be cut off by a higher-priority action.
		return !playing;
	}

    @Override
	public int priority()
	{
		return priority;
	}
}
