/*
 * Fires one leading plasma bolt on the animated-attack base. canBegin resets the TargetMotion
 * sampler and seeds it, and every animation tick adds a sample. On tick 15 the velocity estimate
 * goes to Ballistics.leadStraight, which aims from the stinger bone. Turning stops after that
 * tick, and onEnd clears the sampler so a later attack starts with no motion history.
 */
package mod.azure.arachnids.ai.actions.scorpion;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.heavy.AnimatedAttackAction;
import mod.azure.arachnids.ai.heavy.Ballistics;
import mod.azure.arachnids.ai.heavy.HeavyCombat;
import mod.azure.arachnids.ai.heavy.TargetMotion;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.entity.projectile.ScorpionPlasmaBolt;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.arachnids.registry.SoundRegistry;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Ranged plasma bolt. The target's motion is sampled every tick, and on tick 15 a bolt is fired from the
 * "stinger" bone, leading the target's torso.
 */
public final class ScorpionPlasmaShotAction extends AnimatedAttackAction<ScorpionBug> {
    public static final String COOLDOWN = "scorpion:plasma";

    /**
     * Motion history shared by canBegin, each animation tick and the fire step of one attack.
     */
    private final TargetMotion motion = new TargetMotion();

    public ScorpionPlasmaShotAction(final int priority) {
        super(COOLDOWN, () -> config().plasmaCooldown, () -> config().sharedAttackLockout,
                () -> config().turnSpeed, 26, priority);
    }

    private static ArachnidsConfig.ScorpionConfigs config() {
        return CommonMod.getConfig().scorpionBug;
    }

    /**
     * 3D distance with both bounds inclusive, plus line of sight. For example, with a range of 4
     * to 24 a target 3.9 blocks away is refused.
     */
    public static boolean inRange(final ScorpionBug mob, final LivingEntity target) {
        final float dist = mob.distanceTo(target);
        return dist >= config().plasmaMinRange && dist <= config().plasmaMaxRange
                && mob.hasLineOfSight(target);
    }

    @Override
    protected float aimTolerance() {
        return 10.0F;
    }

    @Override
    protected boolean canBegin(final ScorpionBug mob, final LivingEntity target) {
        // Reset before sampling, so samples from an earlier attempt or target do not carry into
        // this estimate.
        this.motion.reset();
        this.motion.sample(target);
        return inRange(mob, target);
    }

    @Override
    protected void begin(final ScorpionBug mob, final LivingEntity target) {
        mob.animationDispatcher.serverRangedAttack();
        mob.level().playSound(null, mob.blockPosition(), SoundRegistry.SCORPION_POWERUP.get(),
                SoundSource.HOSTILE, 2.0F, 1.0F);
    }

    @Override
    protected float trackingTurnSpeed(final ScorpionBug mob, final int tick) {
        // Keep turning toward the target up to the fire tick.
        return tick <= 15 ? config().turnSpeed : 0.0F;
    }

    @Override
    protected ActionStatus onAnimationTick(final ScorpionBug mob, @Nullable final LivingEntity target,
            final int tick, final Blackboard blackboard) {
        // Sampled before the fire check, so the tick-15 aim includes the current tick's motion.
        this.motion.sample(target);
        if (tick == 15 && target != null) {
            final ArachnidsConfig.ScorpionConfigs cfg = config();
            // The muzzle comes from the stinger bone at fire time, so it follows the animated
            // pose.
            final Vec3 muzzle = HeavyCombat.centreOf(mob, "stinger", 0.5D, 4.5D);
            // Aim at mid-height of the target, leading its sampled motion.
            final Vec3 aimPoint = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
            // The lead uses the configured bolt speed and returns the velocity vector that launch
            // receives unchanged.
            final Vec3 velocity = Ballistics.leadStraight(muzzle, aimPoint,
                    this.motion.velocity(), cfg.plasmaSpeed);
            final ScorpionPlasmaBolt bolt = new ScorpionPlasmaBolt(
                    EntityRegistry.SCORPION_BOLT.get(), mob.level());
            bolt.setOwner(mob);
            // The final false keeps fire-setting off for this bolt, unlike the artillery shell,
            // which reads it from config.
            bolt.configure(cfg.plasmaDirectDamage, cfg.plasmaExplosionPower,
                    cfg.plasmaBreaksBlocks, false);
            bolt.launch(muzzle, velocity);
            // Added only after owner, configuration and launch are set, so the bolt enters the
            // world ready to fly.
            mob.level().addFreshEntity(bolt);
            mob.level().playSound(null, mob.blockPosition(), SoundRegistry.SCORPION_RANGED.get(),
                    SoundSource.HOSTILE, 3.0F, 1.0F);
            return ActionStatus.RUNNING;
        }
        return ActionStatus.RUNNING;
    }

    @Override
    protected void onEnd(final ScorpionBug mob, final boolean started) {
        // Cleared whether or not the attack actually started.
        this.motion.reset();
    }
}
