// Stand-in for the game's living entity: health and attributes from its type's registered defaults,
// damage through invulnerability, hitboxes and armor, death with deathTime, gravity and friction.
package net.minecraft.world.entity;

import mod.azure.azurelib.common.hitbox.AzHitboxes;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    public int deathTime;
    protected boolean dead;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    @Nullable private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    // ---- attributes and health

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    public float getScale() { return 1.0F; }
    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }

    @Override
    public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    // ---- damage

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No hurt cooldown or knockback here; during invulnerableTime the game ignores hits no
        // bigger than the last one, and it knocks the target back from the attacker.
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        // The hitbox struck (if the renderer published any) scales the hit before armor.
        amount = AzHitboxes.onHurt(this, source, amount);
        // The game also applies resistance and enchantment protection after armor, then absorption
        // hearts; none of that happens here.
        amount = getDamageAfterArmorAbsorb(source, amount);
        lastDamageSource = source;
        setHealth(health - amount);
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, 1.0F, 1.0F);
            die(source);
        } else {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, 1.0F, 1.0F);
        }
        return true;
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        hurtArmor(source, amount);
        return CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
    }

    protected void hurtArmor(DamageSource source, float amount) {
    }

    public void die(DamageSource source) {
        dead = true;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Safe distance is fixed at 3; the game reads the safe fall distance and fall damage
        // multiplier attributes.
        int damage = Mth.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }

    public boolean canBeSeenAsEnemy() { return isAlive() && !isSpectator(); }

    /** Clear sight from eye to eye, blocked by solid blocks. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        return from.distanceTo(to) < 128.0 && level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- ticking

    @Override
    public void tick() {
        super.tick();
        aiStep();
        if (isDeadOrDying()) tickDeath();
    }

    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            level().broadcastEntityEvent(this, EntityEvent.POOF);
            remove(RemovalReason.KILLED);
        }
    }

    /** Server AI, then the move by the current motion, then gravity and friction. */
    public void aiStep() {
        if (!level().isClientSide() && !isDeadOrDying()) serverAiStep();
        move(getDeltaMovement());
        Vec3 v = getDeltaMovement();
        // Block friction is not read; 0.546 is the game's default 0.6 times 0.91, so every block
        // acts alike here.
        double friction = onGround() ? 0.546 : 0.91;
        // Gravity is fixed at 0.08; the game reads it from the gravity attribute.
        double vy = isNoGravity() || noPhysics ? v.y : (v.y - 0.08) * 0.98;
        setDeltaMovement(v.x * friction, vy, v.z * friction);
        if (!noPhysics) pushEntities();
    }

    protected void serverAiStep() {
    }

    /** Pushes the pushable entities overlapping this one. */
    protected void pushEntities() {
        for (Entity other : level().getEntities(this, getBoundingBox(), Entity::isPushable)) {
            doPush(other);
        }
    }

    protected void doPush(Entity entity) {
        entity.push(this);
    }

    // ---- saving

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putInt("DeathTime", deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        deathTime = tag.getInt("DeathTime");
    }
}
