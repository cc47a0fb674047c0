package mod.azure.arachnids.ai.actions.plasma;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.heavy.AnimatedAttackAction;
import mod.azure.arachnids.ai.heavy.Ballistics;
import mod.azure.arachnids.ai.heavy.HeavyCombat;
import mod.azure.arachnids.ai.heavy.TargetMotion;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.entity.projectile.PlasmaArtilleryShell;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.arachnids.registry.SoundRegistry;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Long-range plasma artillery. The bug charges for 28 ticks while sampling the target's motion, then fires a
 * predictive shell from the "Butt7" muzzle point. Being hurt during the charge can interrupt it, dumping the
 * shot and failing the action.
 */
public final class PlasmaArtilleryAction extends AnimatedAttackAction<PlasmaBug> {
    /**
     * Cooldown key shared with the base class; other code may read it to check whether artillery
     * is ready.
     */
    public static final String COOLDOWN = "plasma:artillery";

    private final TargetMotion motion = new TargetMotion();

    public PlasmaArtilleryAction(final int priority) {
        // The charge lockout supplier is fixed at zero, so artillery sets no shared attack
        // lockout; 40 is passed to the base class alongside the cooldown and turn-speed suppliers.
        super(COOLDOWN,
                () -> config().artilleryCooldown, () -> 0, () -> config().turnSpeed, 40, priority);
    }

    private static ArachnidsConfig.PlasmaConfigs config() {
        return CommonMod.getConfig().plasmaBug;
    }

    /**
     * Horizontal-distance range gate between the configured minimum and maximum artillery range.
     */
    public static boolean inRange(final PlasmaBug mob, final LivingEntity target) {
        // The target's X and Z are paired with the mob's own Y, so height difference is ignored
        // and only horizontal distance counts.
        final double dist = Math.sqrt(mob.distanceToSqr(target.getX(), mob.getY(), target.getZ()));
        // Both bounds are inclusive and read from config on every call, so config changes apply
        // without rebuilding the action.
        return dist >= config().artilleryMinRange && dist <= config().artilleryMaxRange;
    }

    @Override
    protected float aimTolerance() {
        return 25f;
    }

    @Override
    protected int maxAimTicks() {
        return 120;
    }

    @Override
    protected boolean canBegin(final PlasmaBug mob, final LivingEntity target) {
        // Motion is reset before sampling so stale velocity from an earlier target or attempt
        // cannot skew the first solve.
        this.motion.reset();
        this.motion.sample(target);
        // Range is checked first; the costlier arc solve and block clips run only when the target
        // is in range.
        return inRange(mob, target) && solveClear(mob, target) != null;
    }

    @Override
    protected void begin(final PlasmaBug mob, final LivingEntity target) {
        mob.startCharging();
        mob.setAttackGlow(true);
        mob.animationDispatcher.serverRangedAttack();
        mob.level().playSound(null, mob.blockPosition(), SoundRegistry.PLASMA_ATTACK.get(),
                SoundSource.HOSTILE, 3.0F, 1.0F);
    }

    @Override
    protected ActionStatus onAnimationTick(final PlasmaBug mob, @Nullable final LivingEntity target,
            final int tick, final Blackboard blackboard) {
        // Ticks after 28 skip sampling and the interrupt check, so damage taken after the shot
        // cannot fail the action.
        if (tick > 28) {
            // After the fire tick the animation just plays out.
            return ActionStatus.RUNNING;
        }

        this.motion.sample(target);

        // The interrupt is consumed on every charge tick up to and including 28, so a hit landing
        // on the fire tick still cancels the shot.
        if (mob.consumeChargeInterrupt()) {
            // Charge interrupted: cancel the attack animation and abort.
            mob.stopCharging();
            mob.animationDispatcher.serverCancelAttack();
            mob.level().playSound(null, mob.blockPosition(), SoundRegistry.PLASMA_HURT.get(),
                    SoundSource.HOSTILE, 3.0F, 0.6F);
            return ActionStatus.FAILURE;
        }
        if (tick < 28) {
            // Still charging.
            return ActionStatus.RUNNING;
        }

        // Fire tick.
        mob.stopCharging();
        // A lost target at the fire tick ends the charge without firing, yet the action keeps
        // running until the animation finishes.
        if (target == null) {
            return ActionStatus.RUNNING;
        }
        // The arc is solved again at fire time with all motion sampled during the charge, instead
        // of reusing the check from canBegin.
        final Ballistics.Solution solution = solveClear(mob, target);
        if (solution == null) {
            // No clear shot at the fire tick: the shell is not fired.
            return ActionStatus.RUNNING;
        }

        final ArachnidsConfig.PlasmaConfigs cfg = config();
        final PlasmaArtilleryShell shell = new PlasmaArtilleryShell(
                EntityRegistry.PLASMA_SHELL.get(), mob.level());
        shell.setOwner(mob);
        shell.configure(cfg.artilleryDirectDamage, cfg.artilleryExplosionPower,
                cfg.artilleryBreaksBlocks, cfg.artillerySetsFire);
        // The shell is launched from the same muzzle point the obstruction check traced from, so
        // the checked path matches the real flight.
        shell.launch(muzzle(mob), solution.velocity());
        mob.level().addFreshEntity(shell);
        mob.level().playSound(null, mob.blockPosition(), SoundRegistry.PLASMA_RANGE.get(),
                SoundSource.HOSTILE, 4.0F, 1.0F);
        return ActionStatus.RUNNING;
    }

    /**
     * The spawn point of the shell, taken from the "Butt7" bone and raised half a block.
     */
    private static Vec3 muzzle(final PlasmaBug mob) {
        // Arguments -4.0 and 4.5 are passed to centreOf as-is; the extra 0.5 lift is applied
        // after.
        return HeavyCombat.centreOf(mob, "Butt7", -4.0D, 4.5D).add(0.0D, 0.5D, 0.0D);
    }

    /**
     * Solves the artillery arc and returns it only if there is headroom above the muzzle and the predicted
     * flight path is unobstructed; otherwise {@code null}.
     */
    @Nullable
    private Ballistics.Solution solveClear(final PlasmaBug mob, final LivingEntity target) {
        final ArachnidsConfig.PlasmaConfigs cfg = config();
        final Vec3 muzzle = muzzle(mob);
        final Level level = mob.level();
        // Requires 6 blocks of open space straight above the muzzle, since the arc climbs before
        // falling.
        final Vec3 ceiling = muzzle.add(0.0D, 6.0D, 0.0D);
        final BlockHitResult headroom = level.clip(new ClipContext(
                muzzle, ceiling, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob));
        // Any block hit, even part way up, rejects the shot; fluids are ignored.
        if (headroom.getType() != HitResult.Type.MISS) {
            return null;
        }
        final Ballistics.Solution solution = Ballistics.artillery(muzzle,
                target.position().add(0.0D, target.getBbHeight() * 0.3D, 0.0D),
                this.motion.velocity(), cfg.artilleryFlightTicksBase, cfg.artilleryFlightTicksPerBlock, PlasmaArtilleryShell.GRAVITY);
        final Vec3 obstruction = Ballistics.firstObstruction(level, mob, muzzle,
                solution.velocity(), solution.flightTicks(), PlasmaArtilleryShell.GRAVITY, 0.12D);
        // Any obstruction along the predicted path rejects the whole solution; no alternative arc
        // is tried.
        return obstruction == null ? solution : null;
    }

    @Override
    protected void onEnd(final PlasmaBug mob, final boolean started) {
        // Runs whether or not the action started, so charge state and glow never stay on after an
        // abort.
        mob.stopCharging();
        mob.setAttackGlow(false);
        this.motion.reset();
    }
}
