package mod.azure.arachnids.ai.actions.tanker;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.heavy.AnimatedAttackAction;
import mod.azure.arachnids.ai.heavy.HeavyCombat;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Tanker's long-range flamethrower (antenna "mouth"). Aims the nozzle at the target and
 * sprays a tapered flame jet, igniting entities and flammable blocks.
 */
public final class TankerFlameAttackAction extends AnimatedAttackAction<TankerBug> {

	public static final String COOLDOWN = "tanker:flame";
	private static final int ANIMATION_TICKS = 42;
	private static final int STREAM_START = 10;
	private static final int STREAM_END = 36;

	/** Per-victim crude damage-tick bookkeeping (entity id → last hit tick). */
	private final Int2IntOpenHashMap lastHit = new Int2IntOpenHashMap();
	@Nullable
	private Vec3 aim;

	public TankerFlameAttackAction(int priority) {
		super(COOLDOWN, () -> config().flameCooldown, () -> STREAM_START, () -> config().turnSpeed,
				ANIMATION_TICKS, priority);
	}

	private static ArachnidsConfig.TankerConfigs config() {
		return CommonMod.getConfig().tankerBug;
	}

	/**
	 * In range: the target is within the flame-band of the nozzle and there's a clear shot. The
	 * flame has a <em>minimum</em> range; targets in stomp range are left to the stomp.
	 */
	public static boolean inRange(TankerBug bug, LivingEntity target) {
		// Range is measured from the nozzle to the target's box center, not from the bug's
		// position.
		double dist = nozzle(bug).distanceTo(target.getBoundingBox().getCenter());
		if (dist < config().flameMinRange || dist > config().flameRange) {
			return false;
		}
		// Stomp has priority at close range: defer to it whenever the target is engageable there.
		if (TankerStompAction.inRange(bug, target)) {
			return false;
		}
		return bug.hasLineOfSight(target);
	}

	/**
	 * World-space flame origin: the midpoint of the two antennas' live tips, so the spray leaves
	 * the point where the two antennas meet. Falls back to an offset point on the {@code lAntenna}
	 * box when either antenna is unavailable.
	 */
	public static Vec3 nozzle(TankerBug bug) {
		AzOrientedBox l = HeavyCombat.liveBox(bug, "lAntenna");
		AzOrientedBox r = HeavyCombat.liveBox(bug, "rAntenna");
		if (l == null || r == null) {
			return HeavyCombat.muzzle(bug, "lAntenna", 7.4D, 3.2D);
		}
		Vec3 lTip = HeavyCombat.muzzle(bug, "lAntenna", 0.0D, 0.0D);
		Vec3 rTip = HeavyCombat.muzzle(bug, "rAntenna", 0.0D, 0.0D);
		return lTip.add(rTip).scale(0.5D);
	}

	@Override
	protected float aimTolerance() {
		return 15.0F;
	}

	@Override
	protected boolean canBegin(TankerBug bug, LivingEntity target) {
		return inRange(bug, target);
	}

	@Override
	protected void begin(TankerBug bug, LivingEntity target) {
		// Reset per attack so hit ticks and aim never carry over from a previous attack.
		this.lastHit.clear();
		this.aim = null;
		bug.animationDispatcher.serverRangedAttack();
		bug.level().playSound(null, bug.blockPosition(), SoundRegistry.TANKER_POWERUP.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
	}

	@Override
	protected float trackingTurnSpeed(TankerBug bug, int tick) {
		// Track the target only while the stream is active.
		return (tick >= STREAM_START && tick <= STREAM_END) ? config().flameAimSpeed : 0.0F;
	}

	@Override
	protected ActionStatus onAnimationTick(TankerBug bug, @Nullable LivingEntity target, int tick, Blackboard blackboard) {
		// Outside the stream window nothing is emitted, but the action keeps running until the
		// animation ends.
		if (tick < STREAM_START || tick > STREAM_END) {
			return ActionStatus.RUNNING;
		}
		ArachnidsConfig.TankerConfigs configs = config();
		Vec3 nozzle = nozzle(bug);

		if (tick == STREAM_START) {
			bug.level().playSound(null, bug.blockPosition(), SoundRegistry.TANKER_RANGED.get(), SoundSource.HOSTILE, 3.0F, 1.0F);
		}

		Vec3 toTarget = target != null
				? target.getEyePosition().subtract(nozzle).normalize()
				: null;
		// Rotate the nozzle toward the target at most flameAimSpeed deg/tick.
		if (this.aim == null) {
			// With no target, the jet starts along the bug's yaw, pitched 15° downward.
			this.aim = toTarget != null ? toTarget : Vec3.directionFromRotation(15.0F, bug.getYRot());
		} else if (toTarget != null) {
			this.aim = rotateToward(this.aim, toTarget, Math.toRadians(configs.flameAimSpeed));
		}

		// Layer a sinusoidal yaw sweep on top of the aim through the stream window, so the jet
		// covers an arc.
		float span = STREAM_END - STREAM_START;
		// Over ticks 10..36 the sine argument runs from -PI/2 to +PI/2, so the jet swings from
		// -flameSweepAngle to +flameSweepAngle about the aim. At tick 23 the offset is 0 and the
		// jet points straight along the aim.
		float sweep = (float) Math.toRadians(configs.flameSweepAngle)
				* Mth.sin((((tick - STREAM_START) / span) - 0.5F) * Mth.PI);
		Vec3 direction = this.aim.yRot(sweep);
		this.stream(bug, nozzle, direction, tick, configs);
		return ActionStatus.RUNNING;
	}

	private void stream(TankerBug bug, Vec3 origin, Vec3 direction, int tick, ArachnidsConfig.TankerConfigs configs) {
		// The cast assumes this runs on the server; a client level would throw here.
		ServerLevel level = (ServerLevel) bug.level();
		Vec3 maxEnd = origin.add(direction.scale(configs.flameRange));

		// Fluid.ANY makes fluid surfaces stop the jet as well.
		BlockHitResult blockHit = level.clip(new ClipContext(origin, maxEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, bug));
		// Stopping at the first block keeps damage, particles and the corridor from passing
		// through walls.
		Vec3 end = blockHit.getType() == HitResult.Type.MISS ? maxEnd : blockHit.getLocation();
		double length = end.distanceTo(origin);

		spawnParticles(level, origin, direction, length, bug);

		// Within the 10..36 stream window this is true on ticks 10, 20 and 30, so there are at
		// most three ignition attempts per attack.
		if (blockHit.getType() == HitResult.Type.BLOCK && tick % 10 == 0) {
			igniteBlock(level, blockHit, configs);
		}

		// Burn anything along the tapered jet segment (narrow at the nozzle, wide downrange).
		int interval = Math.max(1, configs.flameDamageInterval);
		// This box only limits the entity query; the corridor test below decides what is actually
		// hit.
		AABB sweep = new AABB(origin, end).inflate(2.5D);
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, sweep, v -> HeavyCombat.canHarm(bug, v))) {
			Vec3 point = victim.getBoundingBox().getCenter();
			double t = HeavyCombat.segmentParam(point, origin, end);
			// Half-width grows from 0.6 at t = 0 to 2.2 at t = 1, plus half the victim's width. At
			// t = 0.5 a 0.6-wide victim is hit within 0.6 + 0.8 + 0.3 = 1.7 blocks of the segment.
			double corridor = 0.6D + 1.6D * t + victim.getBbWidth() * 0.5D; // generous: victim bbox included
			if (HeavyCombat.distanceToSegment(point, origin, end) > corridor) {
				continue;
			}
			int last = this.lastHit.getOrDefault(victim.getId(), tick - interval);
			if (tick - last < interval) {
				continue; // already burned this moment
			}
			this.lastHit.put(victim.getId(), tick);
			victim.hurt(HeavyCombat.source(bug, DamageTypes.IN_FIRE), configs.flameDamage);
			victim.igniteForSeconds(configs.flameIgniteSeconds);
		}
	}

	/** A flame tube along the jet plus a burst (and occasional smoke) at the jet's end. */
	private static void spawnParticles(ServerLevel level, Vec3 origin, Vec3 direction, double length, TankerBug bug) {
		RandomSource random = bug.getRandom();
		for (int i = 0; i < 6; i++) {
			// Tube particles cover only the first 60% of the jet; the burst at the impact point
			// fills in the end.
			Vec3 point = origin.add(direction.scale(random.nextDouble() * length * 0.6));
			Vec3 vel = direction.add((random.nextDouble() - 0.5D) * 0.15D, (random.nextDouble() - 0.5D) * 0.15D,
					(random.nextDouble() - 0.5D) * 0.15D);
			// With a count of 0, sendParticles treats the three offsets as a velocity and the last
			// value as its speed, so each flame flies along the jet.
			level.sendParticles(ParticleTypes.FLAME, point.x, point.y, point.z, 0, vel.x, vel.y, vel.z, 0.9D);
		}
		Vec3 impact = origin.add(direction.scale(length));
		level.sendParticles(ParticleTypes.FLAME, impact.x, impact.y, impact.z, 4, 0.6D, 0.4D, 0.6D, 0.02D);
		if (random.nextFloat() < 0.3F) {
			level.sendParticles(ParticleTypes.LARGE_SMOKE, impact.x, impact.y + 0.5D, impact.z, 2, 0.5D, 0.3D, 0.5D, 0.01D);
		}
	}

	private static void igniteBlock(ServerLevel level, BlockHitResult hit, ArachnidsConfig.TankerConfigs configs) {
		// Block ignition needs both the config switch and the mobGriefing game rule.
		if (!configs.flameIgnitesBlocks || !level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
			return;
		}
		BlockPos firePos = hit.getBlockPos().relative(hit.getDirection());
		// Fire goes only into the empty block on the struck face and never replaces an existing
		// block.
		if (level.isEmptyBlock(firePos) && BaseFireBlock.canBePlacedAt(level, firePos, hit.getDirection())) {
			level.setBlockAndUpdate(firePos, BaseFireBlock.getState(level, firePos));
		}
	}

	/** Rotates {@code from} toward {@code to} by at most {@code maxRadians} (slerp + cap). */
	private static Vec3 rotateToward(Vec3 from, Vec3 to, double maxRadians) {
		// Clamped because rounding can push the dot of two unit vectors just past ±1, where acos
		// returns NaN. Both inputs must be normalized for the dot to be a cosine.
		double angle = Math.acos(Mth.clamp(from.dot(to), -1.0D, 1.0D));
		// Near-zero angles return the target directly, so the division by sin(angle) below never
		// gets a tiny denominator.
		if (angle <= maxRadians || angle < 1.0E-4D) {
			return to;
		}
		// Fraction of the arc to travel: a 10° cap against a 40° gap gives t = 0.25.
		double t = maxRadians / angle;
		double denom = Math.sin(angle);
		double a = Math.sin((1.0D - t) * angle) / denom;
		double b = Math.sin(t * angle) / denom;
		return from.scale(a).add(to.scale(b)).normalize();
	}

	@Override
	protected void onEnd(TankerBug bug, boolean started) {
		this.lastHit.clear();
		this.aim = null;
	}
}
