/*
 * Moves a plasma projectile by hand each tick, detonates it on a hit or once it outlives its
 * lifetime, and shakes nearby cameras. tick sweeps the current velocity for a block or entity hit,
 * filtered through canHitEntity. On the server the hit goes to onHitEntity or onHitBlock, and both
 * end in impact, which explodes, sends particles, broadcasts the shake event and discards the
 * entity. Subclasses supply gravity, lifetime, shake radius and trail colour. After construction,
 * launch sets position and velocity and configure arms the warhead; the warhead values and age
 * persist through save data.
 */
package mod.azure.arachnids.entity.projectile;

import mod.azure.arachnids.ai.heavy.HeavyCombat;
import mod.azure.arachnids.client.fx.ScreenShake;
import mod.azure.arachnids.util.ModTags;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Shared plasma projectile: direct-hit damage, detonation, the plasma trail and
 * the impact shake; subclasses pick the gravity, lifetime, shake radius and
 * trail colour.
 */
public abstract class ArachnidPlasmaProjectile extends Projectile {

    /**
     * Entity-event id broadcast by impact and matched in handleEntityEvent, where any other id
     * falls through to super.
     */
    public static final byte EVENT_IMPACT_SHAKE = 72;

    protected float directDamage;
    protected float explosionPower;
    protected boolean breaksBlocks;
    protected boolean setsFire;
    /**
     * Ticks since spawn; tick increments it before comparing it with lifetime, and it is saved so
     * a reloaded projectile keeps its remaining time.
     */
    private int age;

    protected ArachnidPlasmaProjectile(EntityType<? extends ArachnidPlasmaProjectile> type, Level level) {
        super(type, level);
        // Movement is done in tick by the hit sweep and setPos rather than by vanilla block
        // collision.
        this.noPhysics = true;
    }

    protected abstract double gravity();

    protected abstract int lifetime();

    protected abstract double impactShakeRadius();

    protected abstract Vector3f trailColour();

    /**
     * Arm the warhead — call alongside launch() after construction.
     */
    public void configure(float directDamage, float explosionPower, boolean breaksBlocks, boolean setsFire) {
        // A directDamage of zero or less skips the direct hit in onHitEntity, and an
        // explosionPower of zero or less skips the blast in impact; unset values stay zero.
        this.directDamage = directDamage;
        this.explosionPower = explosionPower;
        this.breaksBlocks = breaksBlocks;
        this.setsFire = setsFire;
    }

    /**
     * Set initial position + velocity — call right after construction.
     */
    public void launch(Vec3 from, Vec3 velocity) {
        setPos(from);
        setDeltaMovement(velocity);
        // Matching the previous-tick position to the start point keeps the first rendered frame
        // from interpolating from the entity's prior position.
        this.xo = from.x;
        this.yo = from.y;
        this.zo = from.z;
        updateRotationFromVelocity();
    }

    /**
     * Nothing is synced: each side counts its own age, and the warhead values are only read in
     * server-side calls.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.@NotNull Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();

        // With a lifetime of 40, age reaches 41 on the 41st tick, so the projectile flies 40 ticks
        // and then detonates where it stands; the client just stops here until the server removes
        // it.
        if (++age > lifetime()) {
            if (!level().isClientSide())
                impact(this.position());
            return;
        }

        // Sweep the movement vector for a block or entity hit.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) {
            if (!level().isClientSide())
                onHit(hit);
            // impact discards the projectile, so this check keeps it from moving past the hit
            // point; on the client nothing is handled and it keeps flying until the server removes
            // it.
            if (isRemoved())
                return;
        }

        Vec3 delta = getDeltaMovement();
        this.setPos(this.position().add(delta));
        // Position advances by the old velocity before gravity is subtracted, so with a gravity of
        // 0.04 a level shot moves 0, then -0.04, then -0.08 blocks vertically over its first three
        // ticks.
        this.setDeltaMovement(delta.x, delta.y - gravity(), delta.z);
        updateRotationFromVelocity();

        if (level().isClientSide())
            spawnTrail();
    }

    private void updateRotationFromVelocity() {
        Vec3 d = getDeltaMovement();
        double horizontal = d.horizontalDistance();
        // Yaw from x/z and pitch from the vertical over horizontal speed.
        this.setYRot((float) Math.toDegrees(Math.atan2(d.x, d.z)));
        // Using atan2 against the horizontal speed keeps pitch within -90..90; a straight-down
        // velocity (0,-1,0) gives yaw 0 and pitch -90.
        this.setXRot((float) Math.toDegrees(Math.atan2(d.y, horizontal)));
    }

    protected void spawnTrail() {
        Vector3f colour = trailColour();
        DustParticleOptions dust = new DustParticleOptions(colour, 1.6F);
        // Two dust particles jittered up to 0.2 blocks on each axis, plus a spark on about 40% of
        // ticks; tick calls this only on the client.
        for (int i = 0; i < 2; i++)
            level().addParticle(dust,
                    this.getX() + (random.nextDouble() - 0.5) * 0.4,
                    this.getY() + (random.nextDouble() - 0.5) * 0.4,
                    this.getZ() + (random.nextDouble() - 0.5) * 0.4,
                    0, 0, 0);
        if (random.nextFloat() < 0.4F)
            level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                    this.getX(), this.getY(), this.getZ(), 0, 0, 0);
    }

    @Override
    protected boolean canHitEntity(@NotNull Entity target) {
        // Never harm the shooter (or anything riding the same vehicle).
        Entity owner = getOwner();
        // With no owner, only the base check and the arachnid tag decide.
        if (owner != null && (target == owner || target.isPassengerOfSameVehicle(owner)))
            return false;
        // An arachnid is never a valid target.
        return super.canHitEntity(target) && !target.getType().is(ModTags.ARACHNIDS);
    }

    @Override
    protected void onHitEntity(@NotNull EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        // Damage is attributed to this projectile and its owner; impact follows whether or not
        // hurt succeeded.
        if (directDamage > 0)
            target.hurt(HeavyCombat.source(this, owner, DamageTypes.MOB_PROJECTILE), directDamage);
        impact(result.getLocation());
    }

    @Override
    protected void onHitBlock(@NotNull BlockHitResult result) {
        impact(result.getLocation());
    }

    /**
     * Detonate + shake, then cull the projectile.
     */
    protected void impact(Vec3 at) {
        // Prevents a second detonation if impact runs again after the entity was already
        // discarded.
        if (isRemoved())
            return;
        Level level = level();

        if (explosionPower > 0) {
            boolean griefing = level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
            // Only clear terrain when the warhead is armed for it AND mobGriefing allows.
            Level.ExplosionInteraction interaction = breaksBlocks && griefing
                    ? Level.ExplosionInteraction.MOB
                    : Level.ExplosionInteraction.NONE;
            DamageSource source = damageSources().explosion(this, getOwner());
            // The calculator spares the owner and arachnid-tagged entities; fire also needs
            // mobGriefing, so with the rule off an armed warhead still damages entities but leaves
            // blocks and fire alone.
            level.explode(this, source, new ArachnidSafeExplosion(getOwner()),
                    at.x, at.y, at.z, explosionPower, setsFire && griefing, interaction);
        }

        // Flash and spark burst, sent from the server.
        if (level instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.FLASH, at.x, at.y, at.z, 1, 0, 0, 0, 0);
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK, at.x, at.y, at.z, 30, 0.6, 0.6, 0.6, 0.4);
        }
        // Shake clients near the detonation when this projectile has a shake radius.
        if (impactShakeRadius() > 0)
            level.broadcastEntityEvent(this, EVENT_IMPACT_SHAKE);
        // Discarding is what the removal checks in tick and at the top of this method detect.
        this.discard();
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Runs on clients; the shake is centred on this entity's client position, which can lag
        // the server's impact point.
        if (id == EVENT_IMPACT_SHAKE)
            ScreenShake.addAt(this.position(), 0.6F, 15, impactShakeRadius());
        else
            super.handleEntityEvent(id);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The distance arrives squared, so this renders the projectile within 160 blocks.
        return distance < 160.0 * 160.0;
    }

    @Override
    public boolean isPickable() {
        // Not pickable and ignoring all damage, so the projectile can't be struck or shot down.
        return false;
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Keys must match readAdditionalSaveData; a missing key reads back as zero or false.
        tag.putFloat("DirectDamage", directDamage);
        tag.putFloat("ExplosionPower", explosionPower);
        tag.putBoolean("BreaksBlocks", breaksBlocks);
        tag.putBoolean("SetsFire", setsFire);
        tag.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        directDamage = tag.getFloat("DirectDamage");
        explosionPower = tag.getFloat("ExplosionPower");
        breaksBlocks = tag.getBoolean("BreaksBlocks");
        setsFire = tag.getBoolean("SetsFire");
        age = tag.getInt("Age");
    }

    /**
     * Explosion damage-calculator that spares arachnids (and always the shooter).
     */
    private static final class ArachnidSafeExplosion extends ExplosionDamageCalculator {
        @Nullable
        private final Entity owner;

        private ArachnidSafeExplosion(@Nullable Entity owner) {
            this.owner = owner;
        }

        @Override
        public boolean shouldDamageEntity(@NotNull Explosion explosion, @NotNull Entity entity) {
            // With a null owner the first test always passes, leaving the tag and base checks.
            return entity != owner && !entity.getType().is(ModTags.ARACHNIDS)
                    && super.shouldDamageEntity(explosion, entity);
        }
    }
}
