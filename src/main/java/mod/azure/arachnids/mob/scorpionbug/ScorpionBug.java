/*
 * Gives a heavy arachnid its own behavior-tree brain, animation dispatcher and sounds. The
 * constructor builds a MobBrainRuntime from a targeting system and the tree from
 * ScorpionBugTree.create(). The targeting system picks the nearest hostile within the configured
 * detection range and re-checks every retargetInterval. tickBrain forwards each brain tick to that
 * runtime, and brainBlackboard exposes the runtime's blackboard, so the parent class and the tree
 * read and write the same target state. The client idle, walk and death hooks only delegate to
 * animationDispatcher.
 */
package mod.azure.arachnids.mob.scorpionbug;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.ai.core.Blackboard;
import mod.azure.arachnids.ai.core.MobBrainRuntime;
import mod.azure.arachnids.ai.util.NearestHostileTargetSelector;
import mod.azure.arachnids.ai.util.TargetingSystem;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.ArachnidHitboxes;
import mod.azure.arachnids.mob.heavy.HeavyArachnid;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.azurelib.common.hitbox.AzHitboxSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * The Scorpion Bug is a {@link HeavyArachnid} that pincer-attacks at close
 * range and fires plasma shots at range.
 */
public class ScorpionBug extends HeavyArachnid {

    /**
     * One runtime per instance; it owns the blackboard that brainBlackboard returns, so the tree's
     * target key lives here.
     */
    private final MobBrainRuntime<ScorpionBug> brainRuntime;
    public final ScorpionBugAnimationDispatcher animationDispatcher;

    /**
     * Looks the scorpion section up through CommonMod.getConfig() on every call rather than
     * caching it, so the tree's suppliers see whatever that returns at the time.
     */
    public static ArachnidsConfig.ScorpionConfigs config() {
        return CommonMod.getConfig().scorpionBug;
    }

    public ScorpionBug(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        var cfg = config();
        // detectionRange and retargetInterval are read once here, at construction, unlike the
        // tree's speed and range suppliers, which re-read config on each use.
        this.brainRuntime = new MobBrainRuntime<>(
                this,
                new TargetingSystem<>(
                        new NearestHostileTargetSelector<>(cfg.detectionRange),
                        cfg.retargetInterval),
                ScorpionBugTree.create());
        // Created after the brain runtime; the client hooks below need it, so it must be set
        // before any tick reaches them.
        this.animationDispatcher = new ScorpionBugAnimationDispatcher(this);
    }

    @Override
    protected Blackboard brainBlackboard() {
        return brainRuntime.getBlackboard();
    }

    @Override
    public ArachnidsConfig.HeavyBugConfigs heavyConfig() {
        // The scorpion config section serves as the heavy-bug config, so shared HeavyArachnid
        // logic uses the scorpion's own values.
        return config();
    }

    public static AttributeSupplier.@NotNull Builder createMobAttributes() {
        // Static, so attributes come from the config as it stands when the attribute table is
        // built, not per instance.
        return createHeavyAttributes(config());
    }

    @Override
    protected void tickBrain() {
        brainRuntime.tick();
    }

    /**
     * A shared static set; every scorpion uses the same hitbox layout.
     */
    public AzHitboxSet getHitboxSet() {
        return ArachnidHitboxes.SCORPION;
    }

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
        return SoundRegistry.SCORPION_IDLE.get();
    }

    protected @NotNull SoundEvent getHurtSound(@NotNull DamageSource damageSourceIn) {
        return SoundRegistry.SCORPION_HURT.get();
    }

    protected @NotNull SoundEvent getDeathSound() {
        return SoundRegistry.SCORPION_DEATH.get();
    }

    protected void playStepSound(@NotNull BlockPos pos, @NotNull BlockState blockIn) {
        // Ignores the block stepped on and always plays the scorpion movement sound at volume 0.5
        // and normal pitch.
        this.playSound(SoundRegistry.SCORPION_MOVING.get(), 0.5F, 1.0F);
    }

}
