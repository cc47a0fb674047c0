// Stand-in for the game's mob: target, aggression, persistence, spawn finalization, body control and
// ambient sounds.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected int xpReward;
    @Nullable private LivingEntity target;
    private boolean aggressive;
    private boolean persistenceRequired;
    private int ambientSoundTime;
    private final BodyRotationControl bodyRotationControl;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.bodyRotationControl = createBodyControl();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_DAMAGE);
    }

    protected BodyRotationControl createBodyControl() { return new BodyRotationControl(this); }

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public int getMaxHeadYRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }

    /** Beyond 128 blocks of the nearest player, a mob that is not persistent and agrees to go is removed. */
    @Override
    public void checkDespawn() {
        double nearest = Double.MAX_VALUE;
        for (Player player : level().players()) nearest = Math.min(nearest, distanceToSqr(player));
        // The game also removes some mobs in peaceful and, after a long idle time, by random
        // chance beyond 32 blocks; this stub only removes them past 128 blocks.
        if (!persistenceRequired && nearest != Double.MAX_VALUE && nearest > 128.0 * 128.0 && removeWhenFarAway(nearest)) discard();
    }

    @Override
    public SoundSource getSoundSource() { return SoundSource.HOSTILE; }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                        @Nullable SpawnGroupData spawnGroupData) {
        // This stub returns the data untouched; the game's version also gives the mob a random
        // follow-range bonus and a small chance to be left-handed.
        return spawnGroupData;
    }

    @Override
    public void tick() {
        super.tick();
        bodyRotationControl.clientTick();
        if (!level().isClientSide() && isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            SoundEvent ambient = getAmbientSound();
            // Pitch is fixed at 1 here, where the game varies a mob's voice pitch at random.
            if (ambient != null) playSound(ambient, 1.0F, 1.0F);
        }
    }

    @Override
    protected void serverAiStep() {
        customServerAiStep();
    }

    protected void customServerAiStep() {
    }

    @Nullable protected SoundEvent getAmbientSound() { return null; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
