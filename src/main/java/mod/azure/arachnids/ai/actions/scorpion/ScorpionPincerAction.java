/*
 * Builds a pincer attack on the animated-attack base. begin clears the per-side hit flags and
 * starts the animation, and the bug turns toward the target only before tick 10. During ticks 10
 * to 17, onAnimationTick tests each side's bone hitboxes against the target. The hitbox path and
 * the angle fallback share the leftHit and rightHit flags, so each side deals damage at most once
 * per attack. The side that lands second receives the first side's flag and so deals combined
 * damage with 1.5 times knockback. canBegin and the fallback both use the static inRange gate.
 */
package mod.azure.arachnids.ai.actions.scorpion;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.heavy.AnimatedAttackAction;
import mod.azure.arachnids.ai.heavy.HeavyCombat;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Pincer melee attack. Between ticks 10 and 17 each pincer that has not struck yet and whose live hitbox
 * intersects the target's (slightly inflated) box deals damage and knockback; the second pincer to land gets
 * the combined multiplier. When no pincer hitbox is available, a fallback on tick 12 strikes by angle: within
 * 15 degrees both pincers hit, within 60 degrees one does, wider misses.
 */
public final class ScorpionPincerAction extends AnimatedAttackAction<ScorpionBug> {
    /**
     * Cooldown key handed to the base. The constructor passes suppliers rather than values, so the
     * config is read whenever the base asks for it.
     */
    public static final String COOLDOWN = "scorpion:pincer";

    /**
     * Each side has two bones; a side counts as live, or as touching, if either bone's box
     * qualifies.
     */
    private static final String[] LEFT = {"lArm2", "lArm3"};
    private static final String[] RIGHT = {"rArm2", "rArm3"};

    /**
     * Set once that side has dealt damage in the current attack; begin resets both.
     */
    private boolean leftHit;
    private boolean rightHit;

    public ScorpionPincerAction(final int priority) {
        super(COOLDOWN, () -> config().pincerCooldown, () -> config().sharedAttackLockout,
                () -> config().turnSpeed, 26, priority);
    }

    private static ArachnidsConfig.ScorpionConfigs config() {
        return CommonMod.getConfig().scorpionBug;
    }

    /**
     * Melee range gate: within engage range plus half the target's width, and less than 3 blocks apart
     * vertically.
     */
    public static boolean inRange(final ScorpionBug mob, final LivingEntity target) {
        // Example: engage range 3 and a target 0.6 wide give a reach of 3.3. That is compared
        // squared (10.89) against the squared 3D distance, which also contains the vertical gap
        // capped below.
        final double reach = config().pincerEngageRange + target.getBbWidth() * 0.5D;
        return mob.distanceToSqr(target) <= reach * reach
                && Math.abs(target.getY() - mob.getY()) < 3.0D;
    }

    @Override
    protected float aimTolerance() {
        return 30.0F;
    }

    @Override
    protected int maxAimTicks() {
        return 25;
    }

    @Override
    protected boolean canBegin(final ScorpionBug mob, final LivingEntity target) {
        return inRange(mob, target);
    }

    @Override
    protected void begin(final ScorpionBug mob, final LivingEntity target) {
        this.leftHit = false;
        this.rightHit = false;
        mob.animationDispatcher.serverMeleeAttack();
        mob.level().playSound(null, mob.blockPosition(), SoundRegistry.SCORPION_MELEE.get(),
                SoundSource.HOSTILE, 2.0F, 1.0F);
    }

    @Override
    protected float trackingTurnSpeed(final ScorpionBug mob, final int tick) {
        // Track the target until the swing starts, then hold the facing.
        return tick < 10 ? config().turnSpeed : 0.0F;
    }

    @Override
    protected ActionStatus onAnimationTick(final ScorpionBug mob, @Nullable final LivingEntity target,
            final int tick, final Blackboard blackboard) {
        if (target == null || tick < 10 || tick > 17) {
            // Outside the hit window.
            return ActionStatus.RUNNING;
        }
        // Inflating by 0.3 on every side lets a pincer box that stops just short of the target
        // still count.
        final AABB hitArea = target.getBoundingBox().inflate(0.3D);
        final boolean leftBox = anyLive(mob, LEFT);
        final boolean rightBox = anyLive(mob, RIGHT);
        // The fallback runs only when neither side has a live box; if just one side does, the
        // other side cannot hit in that attack.
        if (!leftBox && !rightBox) {
            // No live pincer hitboxes: fall back to an angle check on tick 12.
            if (tick == 12 && inRange(mob, target)) {
                // Range is checked again because the target may have moved since canBegin.
                fallbackStrike(mob, target);
            }
            return ActionStatus.RUNNING;
        }
        // Left is tested before right, so when both touch on the same tick the right pincer gets
        // the combined strike.
        if (!this.leftHit && intersects(mob, LEFT, hitArea)) {
            this.leftHit = true;
            strike(mob, target, this.rightHit);
        }
        if (!this.rightHit && intersects(mob, RIGHT, hitArea)) {
            this.rightHit = true;
            strike(mob, target, this.leftHit);
        }
        return ActionStatus.RUNNING;
    }

    private void fallbackStrike(final ScorpionBug mob, final LivingEntity target) {
        // Signed yaw error wrapped into -180 to 180. For example, a yaw to the target of 100 with
        // the bug facing 350 gives 110, which is a miss.
        final float err = Mth.wrapDegrees(HeavyMovement.yawTo(mob, target.getX(), target.getZ())
                - mob.getYRot());
        // Within the narrow cone both sides strike in order, the first plain and the second
        // combined, the same as the hitbox path.
        if (Math.abs(err) <= 15.0F) {
            this.leftHit = true;
            strike(mob, target, false);
            this.rightHit = true;
            strike(mob, target, true);
        } else if (Math.abs(err) <= 60.0F) {
            // A negative error marks the left side as used and a positive one the right; the
            // single strike is never combined.
            if (err < 0.0F) {
                this.leftHit = true;
            } else {
                this.rightHit = true;
            }
            strike(mob, target, false);
        }
    }

    private void strike(final ScorpionBug mob, final LivingEntity target, final boolean combined) {
        final ArachnidsConfig.ScorpionConfigs cfg = config();
        // Example: pincerDamage 6 with a multiplier of 1.5 gives 9 for a combined strike and 6
        // otherwise.
        final float damage = cfg.pincerDamage * (combined ? cfg.combinedPincerMultiplier : 1.0F);
        target.hurt(mob.damageSources().mobAttack(mob), damage);
        HeavyCombat.knockAway(target, mob.position(),
                cfg.pincerKnockback * (combined ? 1.5D : 1.0D), 0.25D);
    }

    /**
     * Returns true on the first bone that gives a non-null box; a null box means that bone has no
     * live hitbox.
     */
    private static boolean anyLive(final ScorpionBug mob, final String[] bones) {
        for (final String bone : bones) {
            if (HeavyCombat.liveBox(mob, bone) != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean intersects(final ScorpionBug mob, final String[] bones, final AABB area) {
        for (final String bone : bones) {
            final AzOrientedBox box = HeavyCombat.liveBox(mob, bone);
            // A null box is skipped, so a side touches only if one of its existing boxes overlaps
            // the area.
            if (box != null && box.intersects(area)) {
                return true;
            }
        }
        return false;
    }
}
