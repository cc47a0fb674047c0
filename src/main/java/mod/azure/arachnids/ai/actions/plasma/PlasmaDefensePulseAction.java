/*
 * Works directly on the Action interface and keeps its own tick counter. Start resets that counter
 * and arms the cooldown. Each tick halts the bug and advances the counter, and the fourth tick
 * runs the single sweep that damages, knocks back and sends particles and sound. shouldPulse reads
 * only config and distance; it does not check the cooldown. Because age is per-instance state,
 * start has to run before the tick calls of each pulse.
 */
package mod.azure.arachnids.ai.actions.plasma;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.Action;
import mod.azure.arachnids.ai.core.ActionStatus;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.Cooldowns;
import mod.azure.arachnids.ai.heavy.HeavyCombat;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.registry.SoundRegistry;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Defensive plasma pulse on proximity: the bug holds still, and on the fourth tick every harmable living
 * entity within range takes damage and is knocked away. The action is not interruptible and ends after
 * twelve ticks.
 */
public final class PlasmaDefensePulseAction implements Action<PlasmaBug> {
    /**
     * Key under which start stores the configured pulse cooldown in Cooldowns.
     */
    public static final String COOLDOWN = "plasma:pulse";

    private final int priority;
    /**
     * Number of tick calls since start; it reads 1 during the first tick.
     */
    private int age;

    public PlasmaDefensePulseAction(final int priority) {
        this.priority = priority;
    }

    /** Trigger: pulse enabled and the target inside pulse range. */
    public static boolean shouldPulse(final PlasmaBug mob, final LivingEntity target) {
        final ArachnidsConfig.PlasmaConfigs cfg = CommonMod.getConfig().plasmaBug;
        // Full 3D distance between the two entities, with no allowance for the bug's width, unlike
        // the sweep in pulse.
        return cfg.defensivePulseEnabled && mob.distanceTo(target) <= cfg.defensivePulseRange;
    }

    @Override
    public boolean isInterruptible() {
        return false;
    }

    @Override
    public void start(final PlasmaBug mob, final Blackboard blackboard, final Cooldowns cooldowns) {
        // Without this reset, an age of 12 left from a previous run would read 13 on the first
        // tick. The pulse at 4 would be skipped and the action would end at once.
        this.age = 0;
        // The cooldown starts when the pulse begins.
        cooldowns.set(COOLDOWN, CommonMod.getConfig().plasmaBug.defensivePulseCooldown);
    }

    @Override
    public ActionStatus tick(final PlasmaBug mob, final Blackboard blackboard, final Cooldowns cooldowns) {
        // A dead bug leaves before halting or pulsing, so one killed before the fourth tick deals
        // no damage.
        if (mob.getHealth() <= 0.0F) {
            return ActionStatus.INTERRUPTED;
        }
        // Stay in place for the whole pulse.
        HeavyMovement.halt(mob);
        // Age goes 1, 2, 3, 4 over the tick calls: damage lands on the fourth call and SUCCESS
        // comes on the twelfth, leaving eight more ticks of standing still.
        this.age++;
        if (this.age == 4) {
            pulse(mob);
        }
        return this.age >= 12 ? ActionStatus.SUCCESS : ActionStatus.RUNNING;
    }

    private static void pulse(final PlasmaBug mob) {
        final ArachnidsConfig.PlasmaConfigs cfg = CommonMod.getConfig().plasmaBug;
        // The cast requires a server-side level, where sendParticles broadcasts the effect to
        // clients.
        final ServerLevel level = (ServerLevel) mob.level();
        final double range = cfg.defensivePulseRange;
        final Vec3 centre = mob.position().add(0.0D, 1.0D, 0.0D);
        // The query box grows by the range horizontally but only 2 blocks vertically, and canHarm
        // filters candidates before the distance check.
        for (final LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                mob.getBoundingBox().inflate(range, 2.0D, range), e -> HeavyCombat.canHarm(mob, e))) {
            // Trims the square box to a radius, padded by half the bug's width: with range 5 and a
            // 2-wide bug, entities up to 6 blocks away are hit.
            if (entity.distanceTo(mob) > range + mob.getBbWidth() * 0.5D) {
                continue;
            }
            entity.hurt(mob.damageSources().mobAttack(mob), cfg.defensivePulseDamage);
            // Knockback pushes away from the bug's feet position, not from the raised centre used
            // for the particles.
            HeavyCombat.knockAway(entity, mob.position(), 1.1D, 0.35D);
        }
        // Pale-blue dust plus electric sparks around the bug.
        final DustParticleOptions dust = new DustParticleOptions(new Vector3f(0.45F, 0.75F, 1.0F), 2.0F);
        // A spread of half the range on each horizontal axis keeps most particles near the pulse
        // radius.
        level.sendParticles(dust, centre.x, centre.y, centre.z, 50, range * 0.5D, 0.6D, range * 0.5D, 0.0D);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, centre.x, centre.y, centre.z,
                40, range * 0.5D, 0.5D, range * 0.5D, 0.3D);
        level.playSound(null, mob.blockPosition(), SoundRegistry.PLASMA_ATTACK.get(),
                SoundSource.HOSTILE, 2.0F, 1.6F);
    }

    @Override
    public void stop(final PlasmaBug mob, final Blackboard blackboard, final ActionStatus reason) {
    }

    @Override
    public int priority() {
        return this.priority;
    }
}
