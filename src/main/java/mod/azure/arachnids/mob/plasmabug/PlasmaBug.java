/*
 * Defines a heavy arachnid mob whose behavior comes from the tree built by PlasmaBugTree.create,
 * driven each brain tick through a per-entity MobBrainRuntime. The server sets a synced
 * attack-glow flag, and on the client onSyncedDataUpdated turns each change into start and end
 * ticks, keeping the glow value reached when the attack stopped so it can fade from there. Between
 * startCharging and stopCharging, hits tagged as the plasma sac are scaled and summed, and once
 * the total reaches the configured threshold an interrupt flag is raised; consumeChargeInterrupt
 * reads and clears it. Damage from a living entity can also send a protection request to nearby
 * arachnids, at most once per 40 game ticks.
 */
package mod.azure.arachnids.mob.plasmabug;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.MobBrainRuntime;
import mod.azure.arachnids.ai.heavy.ArachnidAlerts;
import mod.azure.arachnids.ai.util.NearestHostileTargetSelector;
import mod.azure.arachnids.ai.util.TargetingSystem;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.ArachnidHitboxes;
import mod.azure.arachnids.mob.heavy.HeavyArachnid;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.azurelib.common.hitbox.AzHitboxHit;
import mod.azure.azurelib.common.hitbox.AzHitboxSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class PlasmaBug
extends HeavyArachnid {
    /**
     * Minimum gap, in level game-time ticks, between two protection requests; 40 ticks is two
     * seconds at the normal 20 ticks per second.
     */
    private static final int PROTECTION_CALL_INTERVAL = 40;
    private static final EntityDataAccessor<Boolean> DATA_ATTACK_GLOW = SynchedEntityData.defineId(PlasmaBug.class, EntityDataSerializers.BOOLEAN);
    /**
     * Client-side marker: it is the tick at which the glow turned on while the flag is on, and -1
     * otherwise.
     */
    private int glowStartTick = -1;
    /**
     * Client-side marker: it is the tick at which the glow turned off, and -1 while a glow is
     * active or before any glow has ended.
     */
    private int glowEndTick = -1;
    private float glowAtEnd;
    private final MobBrainRuntime<PlasmaBug> brainRuntime;
    public final PlasmaBugAnimationDispatcher animationDispatcher;
    private boolean charging;
    private float chargeDamage;
    /**
     * Once set, this stays true until consumeChargeInterrupt reads it or startCharging resets it,
     * so later hits cannot clear it.
     */
    private boolean chargeInterrupted;
    /**
     * Long.MIN_VALUE means no request has been sent yet; onHurtBy checks for it before
     * subtracting, because now minus Long.MIN_VALUE would overflow.
     */
    private long lastProtectionCall = Long.MIN_VALUE;

    public PlasmaBug(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        ArachnidsConfig.PlasmaConfigs config = PlasmaBug.config();
        // Targets are the nearest hostiles within detectionRange, re-picked every
        // retargetInterval; each bug gets its own tree, so the tree's per-tree state is never
        // shared between bugs.
        this.brainRuntime = new MobBrainRuntime<>(this, new TargetingSystem<>(new NearestHostileTargetSelector<>(config.detectionRange), config.retargetInterval), PlasmaBugTree.create());
        this.animationDispatcher = new PlasmaBugAnimationDispatcher(this);
    }

    public static ArachnidsConfig.PlasmaConfigs config() {
        return CommonMod.getConfig().plasmaBug;
    }

    @Override
    protected Blackboard brainBlackboard() {
        return this.brainRuntime.getBlackboard();
    }

    @Override
    public ArachnidsConfig.HeavyBugConfigs heavyConfig() {
        return PlasmaBug.config();
    }

    public static AttributeSupplier.@NotNull Builder createMobAttributes() {
        return HeavyArachnid.createHeavyAttributes(PlasmaBug.config());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.@NotNull Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ATTACK_GLOW, false);
    }

    @Override
    public void onSyncedDataUpdated(@NotNull EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // The server only stores the flag; all glow timing is tracked client-side.
        if (!DATA_ATTACK_GLOW.equals(key) || !this.level().isClientSide()) {
            return;
        }
        if (this.entityData.get(DATA_ATTACK_GLOW)) {
            // A rising edge restarts the timeline and clears any fade still in progress.
            this.glowStartTick = this.tickCount;
            this.glowEndTick = -1;
        } else if (this.glowStartTick >= 0) {
            // Remember the glow level at the moment the attack ended so it can fade from there
            this.glowAtEnd = PlasmaBug.activeGlow(this.tickCount - this.glowStartTick);
            // Fade-out timing then runs from this tick, starting at glowAtEnd.
            this.glowEndTick = this.tickCount;
            this.glowStartTick = -1;
        }
    }

    public void setAttackGlow(boolean glowing) {
        this.entityData.set(DATA_ATTACK_GLOW, glowing);
    }

    public boolean isAttackGlowing() {
        return this.entityData.get(DATA_ATTACK_GLOW);
    }

    // Glow curve over ticks since the attack began: flickering charge-up, full glow, then fade-out
    private static float activeGlow(float t) {
        // Charge-up over the first 28 ticks: brightness grows with the square of progress and is
        // multiplied by a sine flicker that speeds up as the charge builds; at t=0 the result is
        // 0.15 × 0.85 = 0.1275.
        if (t < 28.0f) {
            float charge = Mth.clamp(t / 28.0f, 0.0f, 1.0f);
            float base = 0.15f + 0.85f * charge * charge;
            float flicker = 0.85f + 0.15f * Mth.sin(t * (0.9f + charge * 2.0f));
            return Mth.clamp(base * flicker, 0.0f, 1.0f);
        }
        // Ticks 28 up to 31 hold full brightness.
        if (t < 31.0f) {
            return 1.0f;
        }
        // The fade begins at tick 31 and reaches zero at tick 40; for example t=35.5 gives 1 −
        // 4.5/9 = 0.5.
        return Mth.clamp(1.0f - (t - 28.0f - 3.0f) / 9.0f, 0.0f, 1.0f);
    }

    @Override
    protected void tickBrain() {
        this.brainRuntime.tick();
    }

    public void startCharging() {
        this.charging = true;
        // Each charge starts with a zero damage total and no pending interrupt.
        this.chargeDamage = 0.0f;
        this.chargeInterrupted = false;
    }

    public void stopCharging() {
        this.charging = false;
    }

    /**
     * Read-and-clear, so each interrupt is reported to a caller only once.
     */
    public boolean consumeChargeInterrupt() {
        boolean interrupted = this.chargeInterrupted;
        this.chargeInterrupted = false;
        return interrupted;
    }

    @Override
    public float onHitboxHit(AzHitboxHit hit, DamageSource source, float amount) {
        float result = super.onHitboxHit(hit, source, amount);
        // The multiplied value is both what the bug takes and what is added to the total; with a
        // multiplier of 2, a 5-damage sac hit returns 10 and adds 10.
        if (this.charging && hit.hasTag(ArachnidHitboxes.PLASMA_SAC)) {
            ArachnidsConfig.PlasmaConfigs config = PlasmaBug.config();
            result *= config.chargingAbdomenMultiplier;
            this.chargeDamage += result;
            // A threshold of zero or less turns interruption off, no matter how much damage builds
            // up.
            if (config.chargeInterruptDamage > 0.0f && this.chargeDamage >= config.chargeInterruptDamage) {
                this.chargeInterrupted = true;
            }
        }
        return result;
    }

    @Override
    protected void onHurtBy(DamageSource source, float amount) {
        ArachnidsConfig.PlasmaConfigs config = PlasmaBug.config();
        // No request is sent unless the config allows it and the damage source reports a living
        // entity as its cause.
        if (!(config.callForProtection && source.getEntity() instanceof LivingEntity attacker)) {
            return;
        }
        long now = this.level().getGameTime();
        // Spacing is measured in game time, so it does not depend on tickCount.
        if (this.lastProtectionCall != Long.MIN_VALUE && now - this.lastProtectionCall < PROTECTION_CALL_INTERVAL) {
            return;
        }
        // The timestamp moves only when a request is actually sent, so hits during the gap do not
        // push the next allowed request back.
        this.lastProtectionCall = now;
        ArachnidAlerts.requestProtection(this, attacker, config.protectionCallRadius);
    }

    public AzHitboxSet getHitboxSet() {
        return ArachnidHitboxes.PLASMA;
    }

    @Override
    protected void clientIdle() {
        this.animationDispatcher.clientIdle();
    }

    @Override
    protected void clientWalk() {
        this.animationDispatcher.clientWalk();
    }

    @Override
    protected void clientDeath() {
        this.animationDispatcher.clientDeath();
    }

    protected SoundEvent getAmbientSound() {
        return SoundRegistry.PLASMA_IDLE.get();
    }

    protected @NotNull SoundEvent getHurtSound(@NotNull DamageSource damageSourceIn) {
        return SoundRegistry.PLASMA_HURT.get();
    }

    protected @NotNull SoundEvent getDeathSound() {
        return SoundRegistry.PLASMA_DEATH.get();
    }

    protected void playStepSound(@NotNull BlockPos pos, @NotNull BlockState blockIn) {
        // Steps use a fixed volume of 0.4 and a pitch of 1.0.
        this.playSound(SoundRegistry.PLASMA_MOVING.get(), 0.4f, 1.0f);
    }
}
