package mod.azure.arachnids.mob.heavy;

import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.group.SquadRegistry;
import mod.azure.arachnids.client.fx.ScreenShake;
import mod.azure.arachnids.colony.BugColony;
import mod.azure.arachnids.colony.ColonyManager;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.ArachnidHitboxes;
import mod.azure.arachnids.util.MobUtils;
import mod.azure.arachnids.util.ModTags;
import mod.azure.azurelib.common.hitbox.AzHitboxHit;
import mod.azure.azurelib.common.hitbox.AzHitboxHolder;
import mod.azure.azurelib.common.hitbox.AzHitboxes;
import mod.azure.azurelib.common.util.MoveAnalysis;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for the heavy arachnid tier. A heavy mob is slow, armored, server-brained and client-animated,
 * and operates as a colony member:
 *
 * <ul>
 *   <li><b>Per-part damage</b> — hitboxes tagged {@code weak_point} take
 *       {@linkplain #weakPointMultiplier() boosted damage} and may
 *       {@linkplain #weakPointArmorBypass() bypass part of the armor}; other hitboxes use their configured
 *       damage multiplier.</li>
 *   <li><b>Directional damage</b> — rear and side hits use the tier's configured multipliers.</li>
 *   <li><b>Colony</b> — hits and deaths are reported to the mob's colony, which can pass targets back
 *       via {@link #receiveColonyDirective}.</li>
 * </ul>
 *
 * <p>Subclasses implement the client animation hooks and {@link #tickBrain()} (server-side AI).</p>
 */
public abstract class HeavyArachnid extends PathfinderMob implements AzHitboxHolder {

    /** Small screen shake event. */
    public static final byte EVENT_SHAKE_SMALL = 70;
    /** Large screen shake event. */
    public static final byte EVENT_SHAKE_LARGE = 71;

    /** Entity id this mob is aiming at (-1 = none), synced so clients can resolve it via {@link #getAimTarget()}. */
    private static final EntityDataAccessor<Integer> DATA_AIM_TARGET =
            SynchedEntityData.defineId(HeavyArachnid.class, EntityDataSerializers.INT);

    /** Horizontal motion analysis (locomotion animation gating). */
    protected final MoveAnalysis moveAnalysis = new MoveAnalysis(this);

    /**
     * Set by {@link #onHitboxHit} for weak-point hits, consumed by {@link #getDamageAfterArmorAbsorb} within the
     * same {@code hurt()} call and cleared when that call ends. Clamped to 0–1 when applied.
     */
    private float pendingArmorBypass;

    /**
     * Experience dropped on death, fixed for the whole heavy tier regardless of config.
     */
    protected HeavyArachnid(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.xpReward = 30;
    }

    /** The tier's config block. */
    public abstract ArachnidsConfig.HeavyBugConfigs heavyConfig();

    /** Server-side per-tick AI, run while the mob is alive. */
    protected abstract void tickBrain();

    /** This mob's blackboard. */
    protected abstract Blackboard brainBlackboard();

    /**
     * Colony directive: suggest {@code threat} as the brain's combat target. An existing live target always
     * wins — only a brain without one adopts it. No-op for a dead threat, or when the mob declines via
     * {@link #canAcceptDirective()}.
     */
    public void receiveColonyDirective(@Nullable LivingEntity threat) {
        // A dead threat is dropped here, and a live current target is never replaced, so repeated
        // directives cannot make the brain switch targets mid-fight.
        if (threat == null || !threat.isAlive() || !canAcceptDirective()) {
            return;
        }
        Blackboard bb = brainBlackboard();
        LivingEntity current = bb.get(AiKeys.TARGET, LivingEntity.class);
        if (current == null || !current.isAlive()) {
            bb.set(AiKeys.TARGET, threat);
        }
    }

    /** Whether this mob currently accepts colony directives. */
    protected boolean canAcceptDirective() {
        return true;
    }

    // ==================== Client animation hooks ====================

    /** Play the idle loop on the controller. */
    protected abstract void clientIdle();

    /** Play the forward-walk loop on the controller. */
    protected abstract void clientWalk();

    /** Play the death sequence. */
    protected abstract void clientDeath();

    // ==================== Core wiring ====================

    public static AttributeSupplier.@NotNull Builder createHeavyAttributes(ArachnidsConfig.HeavyBugConfigs c) {
        // Armor is capped at 30 and toughness at 20 whatever the config says; values above those
        // are silently cut.
        return LivingEntity.createLivingAttributes()
                .add(Attributes.FOLLOW_RANGE, c.detectionRange)
                .add(Attributes.MOVEMENT_SPEED, c.moveSpeed)
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.ARMOR, Math.min(30.0F, c.armor))
                .add(Attributes.ARMOR_TOUGHNESS, Math.min(20.0F, c.armorToughness))
                .add(Attributes.KNOCKBACK_RESISTANCE, c.knockbackResistance)
                .add(Attributes.MAX_HEALTH, c.health)
                .add(Attributes.STEP_HEIGHT, 3.0D); // step over uneven terrain
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.@NotNull Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_AIM_TARGET, -1);
    }

    @Override
    public void tick() {
        super.tick();
        // Brain, particles and pushing run only on the server; clients only drive animation from
        // the movement analysis updated below.
        if (!level().isClientSide()) {
            // Colony members never despawn.
            if (ColonyManager.get().colonyOf(this) != null) {
                setPersistenceRequired();
            }
            if (isAlive()) {
                tickBrain();
            }
            if (isOnFire() && tickCount % 2 == 0) {
                MobUtils.spawnFireParticles(this, (ServerLevel) level());
            }
            // Pushing every second tick halves the entity scans while still shoving things out of
            // the body.
            if (isAlive() && heavyConfig().pushSmallEntities && tickCount % 2 == 0) {
                pushSmallEntities();
            }
        } else {
            // Client animation state.
            updateAnimations();
        }
        moveAnalysis.update();
    }

    /**
     * Client-only animation state: death sequence once dead/dying, the forward walk loop while moving on the
     * ground, and the idle loop otherwise.
     */
    public void updateAnimations() {
        if (isDeadOrDying() || getHealth() <= 0.0F) {
            clientDeath();
            return;
        }
        if (moveAnalysis.isMovingHorizontally() && onGround()) {
            clientWalk();
        } else {
            clientIdle();
        }
    }

    /** Pushes small non-arachnid entities that overlap the body (legs excluded) out of the way. */
    protected void pushSmallEntities() {
        ArachnidsConfig.HeavyBugConfigs cfg = heavyConfig();
        // The culling box plus a quarter block gathers candidates; the exact overlap test below
        // then decides who is pushed.
        AABB testBox = AzHitboxes.getCullingBox(this, getBoundingBox()).inflate(0.25D);
        boolean hasHitboxes = AzHitboxes.hasLivePose(this);

        for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, testBox, candidate -> this.canPush(candidate, cfg))) {
            // With a live hitbox pose, entities touching only leg hitboxes are skipped; without
            // one, the plain bounding box inflated by 0.2 is used.
            if (hasHitboxes
                    ? AzHitboxes.getIntersecting(this, entity.getBoundingBox(), hitbox -> !hitbox.hasTag(ArachnidHitboxes.LEG)).isEmpty()
                    : !getBoundingBox().inflate(0.2D).intersects(entity.getBoundingBox())) {
                continue;
            }

            Vec3 away = new Vec3(entity.getX() - getX(), 0.0D, entity.getZ() - getZ());
            // An entity almost exactly at the centre has no usable direction away, so it is pushed
            // along the look direction instead of normalizing a near-zero vector.
            if (away.lengthSqr() < 1.0E-4D) {
                away = getLookAngle().multiply(1.0D, 0.0D, 1.0D);
            }
            Vec3 motion = getDeltaMovement().multiply(1.0D, 0.0D, 1.0D);
            // Adds 1.2 times this mob's own horizontal motion, so a walking heavy shoves harder in
            // its direction of travel.
            Vec3 impulse = away.normalize().scale(cfg.pushStrength).add(motion.scale(1.2D));
            entity.push(impulse.x, 0.05D, impulse.z);
            // Marks the entity's velocity as changed so the push is sent to clients.
            entity.hurtMarked = true;
        }
    }

    /**
     * Creative players, spectators, other arachnids, entities wider than the configured limit and
     * riders of the same vehicle are never pushed.
     */
    private boolean canPush(LivingEntity entity, ArachnidsConfig.HeavyBugConfigs cfg) {
        return entity != this && entity.isAlive() && !entity.isSpectator()
                && (!(entity instanceof Player player) || !player.isCreative())
                && (!entity.getType().is(ModTags.ARACHNIDS)
                        && entity.getBbWidth() <= cfg.pushMaxEntityWidth
                        && !entity.isPassengerOfSameVehicle(this));
    }

    @Override
    protected @NotNull BodyRotationControl createBodyControl() {
        // Keep the body on the entity's yaw and limit how far the head leads it.
        return new BodyRotationControl(this) {
            @Override
            public void clientTick() {
                HeavyArachnid mob = HeavyArachnid.this;
                mob.yBodyRot = mob.getYRot();
                // Clamps the head to within 20 degrees of the body; wrapping first keeps an offset
                // like 350 degrees from being read as a huge turn.
                float headOffset = Mth.clamp(Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot), -mob.getMaxHeadYRot(), mob.getMaxHeadYRot());
                mob.yHeadRot = mob.yBodyRot + headOffset;
            }
        };
    }

    @Override
    public int getMaxHeadYRot() {
        return 20;
    }

    @Override
    public int getHeadRotSpeed() {
        return 4;
    }

    // ==================== Damage & armor ====================

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        // Directional and explosion multipliers apply only on the server, before vanilla armor and
        // hitbox handling in super.hurt.
        if (!level().isClientSide()) {
            // Directional damage: rear and side hits use their configured multipliers.
            amount *= directionalMultiplier(source);
            if (source.is(DamageTypeTags.IS_EXPLOSION)) {
                amount *= heavyConfig().explosionDamageMultiplier;
            }
        }
        try {
            // Onboard hitbox hits can set the armor bypass during this call, which
            // getDamageAfterArmorAbsorb then reads.
            boolean hurt = super.hurt(source, amount);
            if (hurt && !level().isClientSide()) {
                BugColony colony = ColonyManager.get().colonyOf(this);
                if (colony != null) {
                    // The colony and hook receive the amount after multipliers but before armor,
                    // not the health actually lost.
                    colony.onMemberHurt(source, amount);
                }
                onHurtBy(source, amount);
            }
            return hurt;
        } finally {
            // pendingArmorBypass is only meaningful for the single armor-absorb lookup inside super.hurt;
            // clear it unconditionally so a stale value can never leak into a later, unrelated hit.
            pendingArmorBypass = 0.0F;
        }
    }

    /** Server-side hook after an incoming hit has been applied. */
    protected void onHurtBy(DamageSource source, float amount) {
    }

    /** Rear hits take the tier's {@code rearDamageMultiplier}, side hits {@code sideDamageMultiplier}, front hits take full damage. */
    private float directionalMultiplier(DamageSource source) {
        ArachnidsConfig.HeavyBugConfigs cfg = heavyConfig();
        // With both multipliers at 1 there is nothing to change, so the direction maths is
        // skipped.
        if (cfg.rearDamageMultiplier == 1.0F && cfg.sideDamageMultiplier == 1.0F) {
            return 1.0F;
        }
        Vec3 from = source.getSourcePosition();
        if (from == null) {
            return 1.0F; // no source position — no directional modifier
        }
        Vec3 toSource = new Vec3(from.x - getX(), 0.0, from.z - getZ());
        // A source almost directly above or below has no horizontal direction and counts as a
        // front hit.
        if (toSource.lengthSqr() < 1.0e-4) {
            return 1.0F;
        }
        Vec3 facing = Vec3.directionFromRotation(0.0F, this.getYRot());
        double cos = facing.dot(toSource.normalize()); // 1 = hit from front, -1 = hit from rear
        // The cosine splits at plus and minus 0.5: within 60 degrees of straight behind is rear,
        // within 60 of straight ahead is front, the rest is side.
        if (cos < -0.5) {
            return cfg.rearDamageMultiplier;
        }
        if (cos < 0.5) {
            return cfg.sideDamageMultiplier;
        }
        return 1.0F;
    }

    /**
     * Per-part damage + weak points: every hitbox applies its damage multiplier; a {@code weak_point} hitbox
     * additionally applies {@link #weakPointMultiplier()} and opens an armor bypass for this hit.
     */
    public float onHitboxHit(AzHitboxHit hit, DamageSource source, float amount) {
        float out = amount * hit.hitbox().damageMultiplier();
        if (hit.hasTag(ArachnidHitboxes.WEAK_POINT)) {
            out *= weakPointMultiplier();
            // Overwrites rather than accumulates, so only the last weak-point hit in a call sets
            // the bypass.
            pendingArmorBypass = weakPointArmorBypass();
        }
        return out;
    }

    /** Damage multiplier for the bug's weak point. */
    protected float weakPointMultiplier() {
        return 1.0F;
    }

    /** Fraction of armor ignored by a weak-point hit (0 = no bypass). */
    protected float weakPointArmorBypass() {
        return 0.0F;
    }

    /**
     * Consume {@link #pendingArmorBypass}: reduce armor and toughness proportionally.
     * {@code (1 - bypass)} scales both attributes.
     */
    @Override
    protected float getDamageAfterArmorAbsorb(@NotNull DamageSource source, float amount) {
        // Armor-bypassing damage already skips armor, so the normal path handles it unchanged.
        if (pendingArmorBypass <= 0.0F || source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            return super.getDamageAfterArmorAbsorb(source, amount);
        }
        hurtArmor(source, amount); // still wear the armor as vanilla does

        // Example: bypass 0.4 with armor 20 and toughness 10 computes damage as if armor were 12
        // and toughness 6.
        float bypass = Mth.clamp(pendingArmorBypass, 0.0F, 1.0F);
        float keep = 1.0F - bypass;
        return CombatRules.getDamageAfterAbsorb(this, amount, source,
                this.getArmorValue() * keep,
                (float) this.getAttributeValue(Attributes.ARMOR_TOUGHNESS) * keep);
    }

    /** Set the synced aim target (or clear it with {@code null}). */
    public void setAimTarget(@Nullable Entity target) {
        int id = target == null ? -1 : target.getId();
        // Writes only on change so the synced value is not marked dirty every call.
        if (this.entityData.get(DATA_AIM_TARGET) != id) {
            this.entityData.set(DATA_AIM_TARGET, id);
        }
    }

    /** The aim target entity, or null when none is set. */
    @Nullable
    public Entity getAimTarget() {
        Integer id = this.entityData.get(DATA_AIM_TARGET);
        // The id resolves only while the entity is loaded on this side; otherwise null is returned
        // even when an id is set.
        return id < 0 ? null : level().getEntity(id);
    }

    /** Broadcast a screen-shake event to clients. */
    public void broadcastShake(boolean large) {
        level().broadcastEntityEvent(this, large ? EVENT_SHAKE_LARGE : EVENT_SHAKE_SMALL);
    }

    /** Intensity of a small or large shake. */
    protected float shakeIntensity(boolean large) {
        return large ? 1.0F : 0.35F;
    }

    /** Radius (blocks) within which the shake is felt. */
    protected double shakeRadius(boolean large) {
        return large ? 32.0D : 16.0D;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Only the two shake ids are handled here; every other event, including the death poof,
        // goes to vanilla.
        if (id != EVENT_SHAKE_SMALL && id != EVENT_SHAKE_LARGE) {
            super.handleEntityEvent(id);
            return;
        }
        boolean large = id == EVENT_SHAKE_LARGE;
        // A large shake lasts 40 ticks at full intensity over 32 blocks, a small one 12 ticks at
        // 0.35 over 16 blocks.
        ScreenShake.addAt(
                this.position(), shakeIntensity(large), large ? 40 : 12, shakeRadius(large));
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, @NotNull DamageSource source) {
        // Falls of 12 blocks or less never hurt; longer falls take normal vanilla damage.
        return fallDistance > 12.0F && super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    protected void doPush(@NotNull Entity entity) {
        // Don't push other arachnids.
        if (entity.getType().is(ModTags.ARACHNIDS)) {
            return;
        }
        super.doPush(entity);
    }

    @Override
    public boolean isPushable() {
        return false; // mass: we push others, we don't get pushed
    }

    @Override
    public boolean canBeCollidedWith() {
        // Other entities cannot stand on or collide with the body as a solid block.
        return false;
    }

    @Override
    public boolean displayFireAnimation() {
        return false; // burning is shown with spawned fire particles instead
    }

    @Override
    protected void tickDeath() {
        // Clients run the death animation; the server removes the corpse after 80 ticks.
        ++this.deathTime;
        // The corpse lingers 80 ticks so clients can play the death animation; the removed check
        // stops the poof and removal repeating.
        if (this.deathTime >= 80 && !level().isClientSide() && !this.isRemoved()) {
            this.level().broadcastEntityEvent(this, EntityEvent.POOF); // vanilla death poof particles
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    // ==================== Colony death reaction ====================

    @Override
    public void remove(@NotNull Entity.RemovalReason reason) {
        // The colony hears only of removals that destroy the mob, not unloads or dimension
        // changes, while the squad entry is dropped for every removal.
        if (!level().isClientSide() && reason.shouldDestroy()) {
            BugColony colony = ColonyManager.get().colonyOf(this);
            if (colony != null) {
                colony.onMemberDeath(this);
            }
        }
        SquadRegistry.get().remove(this);
        super.remove(reason);
    }

    // ==================== AzHitbox culling ====================

    @Override
    public @NotNull AABB getBoundingBoxForCulling() {
        // Widens the render culling box to the hitbox extents so parts reaching beyond the vanilla
        // box stay visible.
        return AzHitboxes.getCullingBox(this, super.getBoundingBoxForCulling());
    }
}
