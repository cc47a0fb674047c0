package mod.azure.arachnids.ai.actions.tanker;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.heavy.AnimatedAttackAction;
import mod.azure.arachnids.ai.heavy.HeavyCombat;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Tanker's melee stomp: a heavy slam whose shockwave damages and throws everything in front
 * of and under the bug.
 *
 * <p>Centered between the {@code lHand1}/{@code rHand1} feet (caught live from their hitboxes),
 * with a fixed point ahead of the body as fallback when those hitboxes aren't available.
 */
public final class TankerStompAction extends AnimatedAttackAction<TankerBug> {

	public static final String COOLDOWN = "tanker:stomp";
	public static final int ANIMATION_TICKS = 58;
	/** Tick the hands hit the ground (windup is 0..39; last 18 ticks are the recovery). */
	public static final int IMPACT_TICK = 40;

	public TankerStompAction(int priority) {
		super(COOLDOWN, () -> config().stompCooldown, () -> 10, () -> config().turnSpeed,
				ANIMATION_TICKS, priority);
	}

	private static ArachnidsConfig.TankerConfigs config() {
		return CommonMod.getConfig().tankerBug;
	}

	/**
	 * Horizontally in reach of the front foot slam, OR engulfed by the body — the latter covers
	 * targets that have rounded side/rear of the bulk.
	 */
	public static boolean inRange(TankerBug bug, LivingEntity target) {
		// Targets 3 or more blocks above or below the bug's feet never trigger the stomp.
		if (Math.abs(target.getY() - bug.getY()) >= 3.0D) {
			return false;
		}
		double half = target.getBbWidth() * 0.5D;
		// Subtracting half the target's width measures to its near edge: a 0.6-wide target 3.3
		// blocks away counts as 3.0.
		boolean front = horizontalDistance(target.position(), frontImpactPoint(bug)) - half
				<= config().stompTriggerRange;
		boolean engulf = horizontalDistance(target.position(), bug.position()) - half
				<= engulfRadius(bug);
		return front || engulf;
	}

	/** Horizontal reach of the under-body trigger: half the bug's width plus two blocks. */
	private static double engulfRadius(TankerBug bug) {
		// A bug 4 blocks wide gives a radius of 4.0.
		return bug.getBbWidth() * 0.5D + 2.0D;
	}

	@Override
	protected float aimTolerance() {
		return 50.0F;
	}

	@Override
	protected int maxAimTicks() {
		return 30; // leaves ~10 ticks of windup before the impact tick
	}

	@Override
	protected boolean canBegin(TankerBug bug, LivingEntity target) {
		return inRange(bug, target);
	}

	@Override
	protected void begin(TankerBug bug, LivingEntity target) {
		bug.animationDispatcher.serverMeleeAttack();
		bug.level().playSound(null, bug.blockPosition(), SoundRegistry.TANKER_ATTACK.get(),
				SoundSource.HOSTILE, 2.0F, 1.0F);
	}

	/**
	 * Turns at half speed while aiming, then holds its heading from tick 30, so the last 10 ticks
	 * before impact are committed.
	 */
	@Override
	protected float trackingTurnSpeed(TankerBug bug, int tick) {
		return tick < 30 ? config().turnSpeed * 0.5F : 0.0F; // lock heading for the swing
	}

	@Override
	protected ActionStatus onAnimationTick(TankerBug bug, @Nullable LivingEntity target, int tick, Blackboard blackboard) {
		// Damage is applied only on IMPACT_TICK; every other tick just lets the animation run.
		if (tick == IMPACT_TICK) {
			performStomp(bug);
		}
		return ActionStatus.RUNNING;
	}

	/**
	 * Applies the one-shot impact: damage and knockback falling off with distance from the front
	 * impact point, full strength for anything under the body.
	 */
	public static void performStomp(TankerBug bug) {
		ArachnidsConfig.TankerConfigs configs = config();
		// The cast assumes this runs on the server; a client level would throw here.
		ServerLevel level = (ServerLevel) bug.level();
		Vec3 center = frontImpactPoint(bug);
		double radius = configs.stompRadius;
		double bodyRadius = engulfRadius(bug);
		// Search box covering both the slam area and the space under the body; the per-victim
		// checks below do the real capping.
		AABB searchBox = new AABB(center, center).inflate(radius, 3.0D, radius)
				.minmax(bug.getBoundingBox().inflate(bodyRadius, 1.0D, bodyRadius));
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, searchBox, v -> HeavyCombat.canHarm(bug, v))) {
			// Falloff is measured horizontally to the near edge of the victim's box; knockback
			// pushes away from the bug.
			double d = horizontalDistance(victim.position(), center) - victim.getBbWidth() * 0.5D;
			double dBody = horizontalDistance(victim.position(), bug.position()) - victim.getBbWidth() * 0.5D;
			double falloff = 0.0D;
			if (d <= radius) {
				// Slam falloff drops linearly from 1.0 at the impact point to 0.5 at the radius
				// edge; with radius 6 and d = 3 it is 0.75. A negative d, where the box overlaps
				// the point, counts as full strength.
				falloff = 1.0D - 0.5D * Math.max(0.0D, d) / radius; // the slam itself
			}
			if (dBody <= bodyRadius) {
				// Anything within the body radius takes full damage and knockback, whatever its
				// slam falloff.
				falloff = Math.max(falloff, 1.0D); // engulfed by the bulk: full crush
			}
			if (falloff <= 0.0D) {
				continue; // clear of both the slam and the bulk
			}
			// Victims up to 3 blocks above or below the bug's feet are hit.
			if (Math.abs(victim.getY() - bug.getY()) > 3.0D) {
				continue; // outside the height band
			}
			victim.hurt(bug.damageSources().mobAttack(bug), (float) (configs.stompDamage * falloff));
			HeavyCombat.knockAway(victim, bug.position(), configs.stompKnockback * falloff, 0.45D);
		}

		// Debris uses the block under the bug, not under the impact point, and is skipped over
		// air.
		BlockState ground = bug.level().getBlockState(bug.blockPosition().below());
		if (!ground.isAir()) {
			BlockParticleOption debris = new BlockParticleOption(ParticleTypes.BLOCK, ground);
			level.sendParticles(debris, center.x, center.y + 0.2D, center.z, 60, radius * 0.4D, 0.2D, radius * 0.4D, 0.15D);
		}
		level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y + 0.3D, center.z, 2, 1.0D, 0.1D, 1.0D, 0.0D);
		level.playSound(null, bug.blockPosition(), SoundRegistry.TANKER_STOMP.get(), SoundSource.HOSTILE, 3.0F, 0.8F);
		bug.broadcastShake(false);
	}

	/** Ground-level point midway between the two front feet (lHand1/rHand1), live-tracked. */
	public static Vec3 frontImpactPoint(TankerBug bug) {
		AzOrientedBox lHand1 = HeavyCombat.liveBox(bug, "lHand1");
		AzOrientedBox rHand1 = HeavyCombat.liveBox(bug, "rHand1");
		if (lHand1 != null && rHand1 != null) {
			Vec3 middle = lHand1.center().add(rHand1.center()).scale(0.5D);
			// Y comes from the bug's feet, so the point stays at ground level however high the
			// hand boxes ride.
			return new Vec3(middle.x, bug.getY(), middle.z);
		}
		Vec3 forward = Vec3.directionFromRotation(0.0F, bug.getYRot());
		// The fallback point is level with the bug (pitch 0), 5.8 blocks ahead along its yaw.
		return bug.position().add(forward.scale(5.8D));
	}

	private static double horizontalDistance(Vec3 a, Vec3 b) {
		double dx = a.x - b.x;
		double dz = a.z - b.z;
		return Math.sqrt(dx * dx + dz * dz);
	}
}
