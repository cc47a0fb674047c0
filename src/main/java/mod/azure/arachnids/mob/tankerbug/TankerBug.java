/*
 * Wraps the behavior-tree brain in a three-state burrow machine: SURFACE, BURROWED and EMERGING,
 * kept in synched entity data so clients render and hide the bug to match. tickBrain branches on
 * that state. On the surface it runs the brain and counts idle ticks toward reburrowing. Burrowed,
 * it scans every 10 ticks for a valid target and starts emerging. Emerging, it raises the bug over
 * 24 ticks, fires the stomp at TankerStompAction.IMPACT_TICK, then returns to SURFACE and hands
 * the ambush target to the blackboard. Natural spawns may start burrowed. Burrow state and surface
 * height survive saving, and while fully burrowed several overrides make the bug untouchable and
 * unseen.
 */
package mod.azure.arachnids.mob.tankerbug;

import java.util.Comparator;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.actions.tanker.TankerStompAction;
import mod.azure.arachnids.ai.core.AiKeys;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.MobBrainRuntime;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.ai.util.NearestHostileTargetSelector;
import mod.azure.arachnids.ai.util.TargetingSystem;
import mod.azure.arachnids.ai.util.TargetingUtils;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.ArachnidHitboxes;
import mod.azure.arachnids.mob.heavy.HeavyArachnid;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.azurelib.common.hitbox.AzHitboxSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Tanker Bug is a {@link HeavyArachnid} that can burrow underground and
 * ambush nearby targets by emerging with a stomp.
 */
public class TankerBug extends HeavyArachnid {

    // === Burrow states ===
    public static final byte SURFACE = 0;
    /**
     * Stored as bytes in DATA_BURROW_STATE; only SURFACE lets the tree run and directives be
     * accepted.
     */
    public static final byte BURROWED = 1;
    public static final byte EMERGING = 2;

    /**
     * Length of the rise from EMERGE_DEPTH up to surfaceY, in ticks.
     */
    private static final int EMERGE_RISE_TICKS = 24;
    /**
     * How many blocks below surfaceY the bug is placed when emergence begins.
     */
    private static final double EMERGE_DEPTH = 4.0;
    /**
     * Synched so client-side checks such as shouldRender and isBurrowed see the server's state.
     */
    private static final EntityDataAccessor<Byte> DATA_BURROW_STATE =
            SynchedEntityData.defineId(TankerBug.class, EntityDataSerializers.BYTE);

    private final MobBrainRuntime<TankerBug> brainRuntime;
    public final TankerBugAnimationDispatcher animationDispatcher;

    /**
     * Counts ticks since startEmerging, which resets it to zero; drives the rise, the stomp tick
     * and the end of emergence.
     */
    private int emergeTicks;
    /**
     * Y captured in burrow; burrowing itself does not lower the bug, which stays at this height
     * hidden by shouldRender until emergence moves it below.
     */
    private double surfaceY;
    /**
     * Consecutive surface ticks without a live target; any live target resets it to zero.
     */
    private int idleTicks;
    /**
     * Prey chosen when emergence starts, kept until emergence ends, then cleared.
     */
    @Nullable
    private LivingEntity ambushTarget;

    public static ArachnidsConfig.TankerConfigs config() {
        return CommonMod.getConfig().tankerBug;
    }

    public TankerBug(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        var cfg = config();
        this.brainRuntime = new MobBrainRuntime<>(
                this,
                new TargetingSystem<>(
                        new NearestHostileTargetSelector<>(cfg.detectionRange),
                        cfg.retargetInterval),
                TankerBugTree.create());
        this.animationDispatcher = new TankerBugAnimationDispatcher(this);
    }

    @Override
    protected Blackboard brainBlackboard() {
        return brainRuntime.getBlackboard();
    }

    @Override
    protected boolean canAcceptDirective() {
        // False while burrowed or emerging, so outside directives only apply on the surface.
        return burrowState() == SURFACE;
    }

    @Override
    public ArachnidsConfig.HeavyBugConfigs heavyConfig() {
        return config();
    }

    public static AttributeSupplier.@NotNull Builder createMobAttributes() {
        return createHeavyAttributes(config());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.@NotNull Builder builder) {
        super.defineSynchedData(builder);
        // Fresh entities default to SURFACE; burrowing only happens through burrow or loading a
        // saved burrowed state.
        builder.define(DATA_BURROW_STATE, SURFACE);
    }

    public byte burrowState() {
        return this.entityData.get(DATA_BURROW_STATE);
    }

    /** Fully underground (not mid-emergence). */
    public boolean isBurrowed() {
        return burrowState() == BURROWED;
    }

    public boolean isEmerging() {
        return burrowState() == EMERGING;
    }

    // --- Brain (state machine around the tree) ---

    @Override
    protected void tickBrain() {
        // The default branch covers SURFACE and any unexpected byte, so only a surface bug runs
        // the tree.
        switch (burrowState()) {
            case BURROWED -> tickBurrowed();
            case EMERGING -> tickEmerging();
            default -> {
                brainRuntime.tick();
                tickReburrow();
            }
        }
    }

    private void tickBurrowed() {
        // Zeroed every tick so nothing drifts the buried bug away from its spot.
        setDeltaMovement(0, 0, 0);
        // The area scan runs only on ticks whose count is a multiple of 10, a tenth as often as
        // the burrowed tick itself.
        if (tickCount % 10 != 0) return;
        double range = config().burrowTriggerRange;
        // The box grows by burrowTriggerRange horizontally and 6 blocks vertically; among valid
        // targets in it, the closest by squared distance triggers, so with a range of 12 a player
        // 10 blocks away sets it off.
        var trigger = level()
                .getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(range, 6, range),
                        e -> TargetingUtils.validTarget(this).test(e))
                .stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
        if (trigger != null) {
            startEmerging(trigger);
        }
    }

    private void tickReburrow() {
        var cfg = config();
        if (!cfg.burrowEnabled || !cfg.reburrowWhenIdle) return;
        LivingEntity target = brainRuntime.getBlackboard().get(AiKeys.TARGET, LivingEntity.class);
        // With burrowIdleTicks at 200, 200 straight ticks with no live target are needed; one tick
        // with a target starts the count over.
        idleTicks = (target == null || !target.isAlive()) ? idleTicks + 1 : 0;
        // onGround is required, but the counter keeps growing while airborne, so the bug burrows
        // on its first grounded tick after the threshold.
        if (idleTicks >= cfg.burrowIdleTicks && onGround()) {
            idleTicks = 0;
            burrow();
            // Dust is placed at surfaceY, which burrow has just set to the current height.
            spawnGroundDust(40);
        }
    }

    /**
     * Drops the Tanker underground: no gravity, no physics, aim and target
     * cleared. Server side only, and only when burrowing is enabled.
     */
    public void burrow() {
        // Does nothing on the client or with burrowing disabled; state, physics and target stay as
        // they were.
        if (!config().burrowEnabled || level().isClientSide()) return;
        surfaceY = getY();
        this.entityData.set(DATA_BURROW_STATE, BURROWED);
        setNoGravity(true);
        // Turns off block collision, which lets the later rise from below surfaceY pass through
        // terrain.
        noPhysics = true;
        setDeltaMovement(0, 0, 0);
        setAimTarget(null);
        // Dropping the blackboard target keeps a stale chase from resuming once the tree runs
        // again.
        brainRuntime.getBlackboard().remove(AiKeys.TARGET);
    }

    /**
     * Starts the emergence ambush, facing {@code target} if one is given.
     */
    public void startEmerging(@Nullable LivingEntity target) {
        // Only acts from BURROWED, so repeated calls during emergence or on the surface are
        // ignored.
        if (burrowState() != BURROWED) return;
        this.ambushTarget = target;
        this.emergeTicks = 0;
        this.entityData.set(DATA_BURROW_STATE, EMERGING);
        // Drops the bug EMERGE_DEPTH below its recorded surface so tickEmerging can raise it back.
        setPos(getX(), surfaceY - EMERGE_DEPTH, getZ());
        if (target != null) {
            // Face the prey from underground.
            setYRot(HeavyMovement.yawTo(this, target.getX(), target.getZ()));
            yBodyRot = getYRot();
            yHeadRot = getYRot();
        }
        // Emerging slam telegraph reuses the melee windup.
        animationDispatcher.serverMeleeAttack();
        broadcastShake(true);
        // A null player makes the sound audible to everyone nearby; volume 4.0 carries it far,
        // pitch 0.7 lowers it.
        level().playSound(null, blockPosition(), SoundRegistry.TANKER_POWERUP.get(), SoundSource.HOSTILE, 4.0F, 0.7F);
    }

    private void tickEmerging() {
        emergeTicks++;
        setDeltaMovement(0, 0, 0);

        // Worked example: at tick 12, t is 0.5, eased is 0.75, and Y is surfaceY minus 4 times
        // 0.25, one block down; at tick 1 Y is about 3.67 blocks down, so most of the rise happens
        // early.
        if (emergeTicks <= EMERGE_RISE_TICKS) {
            // Ease-out rise: fast first, settles at the surface.
            double t = emergeTicks / (double) EMERGE_RISE_TICKS;
            double eased = 1.0 - (1.0 - t) * (1.0 - t);
            setPos(getX(), surfaceY - EMERGE_DEPTH * (1.0 - eased), getZ());
            // Even ticks only, giving 12 bursts of 25 particles over the 24-tick rise.
            if (emergeTicks % 2 == 0) spawnGroundDust(25);
        }
        // Snaps exactly to surfaceY and restores gravity and collision once the rise ends, so
        // floating-point easing leaves no gap.
        if (emergeTicks == EMERGE_RISE_TICKS) {
            setPos(getX(), surfaceY, getZ());
            noPhysics = false;
            setNoGravity(false);
        }
        // emergeTicks grows by one per tick, so this equality fires the stomp exactly once per
        // emergence.
        if (emergeTicks == TankerStompAction.IMPACT_TICK) {
            TankerStompAction.performStomp(this);
        }
        if (emergeTicks >= TankerStompAction.ANIMATION_TICKS) {
            // Back on the surface: hand a still-living ambush target to the
            // main tree.
            this.entityData.set(DATA_BURROW_STATE, SURFACE);
            // A target that died during emergence is not passed on, leaving the tree to pick anew.
            if (ambushTarget != null && ambushTarget.isAlive()) {
                brainRuntime.getBlackboard().set(AiKeys.TARGET, ambushTarget);
            }
            ambushTarget = null;
        }
    }

    private void spawnGroundDust(int count) {
        // Particle broadcasting is server-only; on the client this returns without effect.
        if (!(level() instanceof ServerLevel server)) return;
        // Samples the block half a block under surfaceY; if that is air, no dust is sent at all.
        BlockPos ground = BlockPos.containing(getX(), surfaceY - 0.5, getZ());
        var state = level().getBlockState(ground);
        if (state.isAir()) return;
        double spread = getBbWidth() * 0.8;
        // Spread is 80% of the hitbox width horizontally and 0.4 vertically, with speed 0.2.
        server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                getX(), surfaceY + 0.3, getZ(), count, spread, 0.4, spread, 0.2);
    }

    // --- Spawn ambush ---

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(@NotNull ServerLevelAccessor level, @NotNull DifficultyInstance difficulty, @NotNull MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        var cfg = config();
        // Only natural and chunk-generation spawns may start burrowed; spawn eggs, spawners and
        // commands always start on the surface.
        boolean natural = spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION;
        // nextFloat is in [0, 1), so a chance of 0.25 burrows about one spawn in four, 0 never
        // does and 1 or more always does.
        if (natural && cfg.burrowEnabled
                && getRandom().nextFloat() < cfg.burrowAmbushSpawnChance) {
            burrow();
        }
        return data;
    }

    // --- Persistence ---

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // True for both BURROWED and EMERGING, so a bug saved mid-emergence reloads fully buried;
        // emergeTicks and ambushTarget are not saved.
        tag.putBoolean("Burrowed", burrowState() != SURFACE);
        tag.putDouble("SurfaceY", surfaceY);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Restores the buried state without calling burrow, so it applies even on the client side
        // of loading and regardless of burrowEnabled.
        if (tag.getBoolean("Burrowed")) {
            surfaceY = tag.getDouble("SurfaceY");
            setPos(getX(), surfaceY, getZ());
            this.entityData.set(DATA_BURROW_STATE, BURROWED);
            setNoGravity(true);
            noPhysics = true;
        }
    }

    // --- Burrow immunity ---

    @Override
    public boolean isInvulnerableTo(@NotNull DamageSource source) {
        // Only damage that bypasses invulnerability reaches a buried Tanker.
        if (isBurrowed() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return true;
        // Reached when not fully buried; an emerging bug can already take normal damage.
        return super.isInvulnerableTo(source);
    }

    @Override
    public boolean isPickable() {
        // Unpickable only while BURROWED, so crosshair and ray picks pass through a buried bug but
        // can hit one emerging.
        return !isBurrowed() && super.isPickable();
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        // Not seen as an enemy while underground.
        return !isBurrowed() && super.canBeSeenAsEnemy();
    }

    /**
     * Hidden only in BURROWED, so the rise during EMERGING is visible.
     */
    public boolean shouldRender(double x, double y, double z) {
        return !isBurrowed();
    }

    @Override
    protected void pushSmallEntities() {
        // Pushes nearby entities only on the surface, not while buried or rising.
        if (burrowState() == SURFACE) super.pushSmallEntities();
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Never despawn a buried Tanker.
        return !isBurrowed() && super.removeWhenFarAway(distanceToClosestPlayer);
    }

    // --- HeavyArachnid hooks ---

    @Override
    protected float weakPointMultiplier() {
        // Config value for the weak-point damage multiplier used by the HeavyArachnid hook.
        return config().weakPointMultiplier;
    }

    @Override
    protected float weakPointArmorBypass() {
        return config().weakPointArmorBypass;
    }

    @Override
    protected float shakeIntensity(boolean large) {
        // The large shake takes its intensity from config; the small one is a fixed 0.4.
        return large ? config().emergeShakeIntensity : 0.4F;
    }

    @Override
    protected double shakeRadius(boolean large) {
        // The large shake takes its radius from config; the small one is a fixed 20 blocks.
        return large ? config().emergeShakeRadius : 20.0;
    }

    public AzHitboxSet getHitboxSet() {
        return ArachnidHitboxes.TANKER;
    }

    // --- Animation/sound dispatch ---

    @Override
    protected void clientIdle() {
        animationDispatcher.clientIdle();
    }

    @Override
    protected void clientWalk() {
        animationDispatcher.clientWalk();
    }

    @Override
    protected void clientDeath() {
        animationDispatcher.clientDeath();
    }

    protected SoundEvent getAmbientSound() {
        // Returns null while buried, so the idle sound plays only when the bug is not fully
        // underground.
        return isBurrowed() ? null : SoundRegistry.TANKER_IDLE.get();
    }

    protected @NotNull SoundEvent getHurtSound(@NotNull DamageSource damageSourceIn) {
        return SoundRegistry.TANKER_HURT.get();
    }

    protected @NotNull SoundEvent getDeathSound() {
        return SoundRegistry.TANKER_DEATH.get();
    }

    protected void playStepSound(@NotNull BlockPos pos, @NotNull BlockState blockIn) {
        // Ignores the block and plays the tanker movement sound at volume 0.6 and normal pitch.
        this.playSound(SoundRegistry.TANKER_MOVING.get(), 0.6F, 1.0F);
    }

}
