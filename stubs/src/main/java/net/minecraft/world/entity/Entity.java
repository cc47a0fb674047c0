// Stand-in for the game's entity: position, motion, rotation, a box sized by its type, synced data, fire,
// block collision with stepping, saving and removal.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.tags.DamageTypeTags;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static int nextId;

    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo;
    public int tickCount;
    public boolean noPhysics, hurtMarked, hasImpulse, horizontalCollision;
    protected boolean onGround;
    public float fallDistance;
    private float walkDist;
    private int remainingFireTicks;
    private boolean noGravity;
    @Nullable private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    // ---- position and box

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() { return bb; }
    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }
    public double getEyeY() { return getY() + getBbHeight() * 0.85; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = getBbWidth() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    /**
     * The old rotation is copied before the new yaw and pitch are set, so yRotO and xRotO keep the
     * earlier angles; the game sets the angles first.
     */
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        setOldPosAndRot();
        setYRot(yaw);
        setXRot(pitch);
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // ---- rotation and motion

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    /**
     * Takes any value here; the game ignores a non-finite rotation.
     */
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    /** Pushes this entity and {@code other} apart horizontally. */
    public void push(Entity other) {
        double dx = other.getX() - getX(), dz = other.getZ() - getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        // Push strength is always 0.05 along the normalized direction; the game also scales it by
        // distance and skips noPhysics entities and those sharing a vehicle.
        dx = dx / d * 0.05;
        dz = dz / d * 0.05;
        if (isPushable()) push(-dx, 0, -dz);
        if (other.isPushable()) other.push(dx, 0, dz);
    }

    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public float maxUpStep() { return 0.0F; }

    /**
     * Moves by {@code delta}, colliding with solid blocks axis by axis (Y, X, Z) and stepping up blocked
     * horizontal moves by at most {@link #maxUpStep()}; {@code noPhysics} moves straight through.
     */
    public void move(Vec3 delta) {
        if (noPhysics) {
            setPos(position.add(delta));
            return;
        }
        AABB start = getBoundingBox();
        float step = maxUpStep();
        // Only block boxes are gathered; the game also collides with entities that can be collided
        // with and with the world border.
        List<AABB> solids = level.getBlockCollisions(start.expandTowards(delta).inflate(1.0E-7).expandTowards(new Vec3(0, step, 0)));
        Vec3 moved = collide(start, delta, solids);
        boolean blockedH = moved.x != delta.x || moved.z != delta.z;
        boolean landing = onGround || (delta.y < 0 && moved.y != delta.y);
        if (blockedH && landing && step > 0) {
            Vec3 up = collide(start, new Vec3(0, step, 0), solids);
            Vec3 across = collide(start.move(up), new Vec3(delta.x, 0, delta.z), solids);
            AABB raised = start.move(up).move(across);
            Vec3 down = collide(raised, new Vec3(0, -up.y + Math.min(0, delta.y), 0), solids);
            if (across.horizontalDistanceSqr() > moved.horizontalDistanceSqr()) {
                moved = new Vec3(across.x, up.y + down.y, across.z);
            }
        }
        AABB end = start.move(moved);
        setPos((end.minX + end.maxX) / 2, end.minY, (end.minZ + end.maxZ) / 2);
        horizontalCollision = moved.x != delta.x || moved.z != delta.z;
        boolean verticalCollision = moved.y != delta.y;
        boolean wasOnGround = onGround;
        onGround = verticalCollision && delta.y < 0;
        setDeltaMovement(moved.x != delta.x ? 0 : deltaMovement.x, verticalCollision ? 0 : deltaMovement.y, moved.z != delta.z ? 0 : deltaMovement.z);
        if (onGround) {
            if (fallDistance > 0 && !wasOnGround) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0;
            walkDist += (float) moved.horizontalDistance();
            if (walkDist > 1.0F) {
                walkDist = 0;
                BlockPos below = blockPosition().below();
                playStepSound(below, level.getBlockState(below));
            }
        } else if (moved.y < 0) {
            fallDistance -= (float) moved.y;
        }
    }

    private static Vec3 collide(AABB box, Vec3 d, List<AABB> solids) {
        double dy = d.y;
        for (AABB s : solids) dy = clip(box, s, 1, dy);
        box = box.move(0, dy, 0);
        double dx = d.x;
        for (AABB s : solids) dx = clip(box, s, 0, dx);
        box = box.move(dx, 0, 0);
        double dz = d.z;
        for (AABB s : solids) dz = clip(box, s, 2, dz);
        return new Vec3(dx, dy, dz);
    }

    /** Shortens a move along one axis so {@code box} stops at {@code solid}'s face. */
    private static double clip(AABB box, AABB solid, int axis, double d) {
        double[] bMin = {box.minX, box.minY, box.minZ}, bMax = {box.maxX, box.maxY, box.maxZ};
        double[] sMin = {solid.minX, solid.minY, solid.minZ}, sMax = {solid.maxX, solid.maxY, solid.maxZ};
        for (int i = 0; i < 3; i++) {
            if (i != axis && (bMax[i] <= sMin[i] + 1.0E-7 || bMin[i] >= sMax[i] - 1.0E-7)) return d;
        }
        if (d > 0 && bMax[axis] <= sMin[axis] + 1.0E-7) return Math.min(d, sMin[axis] - bMax[axis]);
        if (d < 0 && bMin[axis] >= sMax[axis] - 1.0E-7) return Math.max(d, sMax[axis] - bMin[axis]);
        return d;
    }

    // ---- ticking, fire, damage

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        // Fire only counts down here; the game also puts it out in water or rain.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !level.isClientSide()) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, Mth.floor(seconds * 20)); }
    public boolean displayFireAnimation() { return isOnFire(); }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only removed entities are protected here, and a bypasses_invulnerability source still
        // gets through; the game protects every removed entity and adds the invulnerable flag plus
        // fire and fall immunity.
        return isRemoved() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    public void handleEntityEvent(byte id) {
    }

    /** Called by the server level before each tick; mobs far from every player may go. */
    public void checkDespawn() {
    }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isPassenger() { return false; }
    public boolean isPassengerOfSameVehicle(Entity other) { return false; }
    /**
     * Fixed at 64 blocks here; the game scales the limit by box size and view scale.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 4096.0; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    // ---- removal

    public boolean isRemoved() { return removalReason != null; }
    /**
     * Only records the reason; the game also notifies the level's entity callback and dismounts
     * riders.
     */
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }

    public enum RemovalReason {
        /**
         * Lacks the game's second flag, shouldSave.
         */
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() { return destroy; }
    }

    // ---- saving

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Separate PosX-style keys here; the game writes Pos, Motion and Rotation lists and UUID
        // as an int array, so tags do not match its format.
        tag.putDouble("PosX", getX());
        tag.putDouble("PosY", getY());
        tag.putDouble("PosZ", getZ());
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        setOldPosAndRot();
        // Read as stored; the game zeroes any motion component above 10 in size.
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        setYRot(tag.getFloat("Yaw"));
        setXRot(tag.getFloat("Pitch"));
        remainingFireTicks = tag.getInt("Fire");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "#" + id + position; }
}
