/*
 * Drives a light mob whose thinking and animation are split by side. On the server,
 * customServerAiStep ticks the brain runtime, which pairs a targeting system that picks the
 * nearest valid entity within 16 blocks with the behaviour tree. On the client, tick chooses a
 * looping walk or idle animation from the motion analysis.
 */
package mod.azure.arachnids.mob.chariotbug;

import mod.azure.arachnids.ai.core.MobBrainRuntime;
import mod.azure.arachnids.ai.util.NearestHostileTargetSelector;
import mod.azure.arachnids.ai.util.TargetingSystem;
import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehaviors;
import mod.azure.azurelib.common.util.MoveAnalysis;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * The Chariot Bug: a light, unarmed carrier that flees threats and carries Brain Bugs (see
 * {@link ChariotBugTree}). Server-brained, client-animated.
 */
public class ChariotBug extends PathfinderMob {

    /** Range (blocks) within which a threat is noticed, and ticks between looks for one. */
    private static final double THREAT_RANGE = 16.0D;
    private static final int RETARGET_INTERVAL = 10;

    private static final AzCommand IDLE = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);
    private static final AzCommand WALK = AzCommand.create("base_controller", "walk", AzPlayBehaviors.LOOP);

    private final MobBrainRuntime<ChariotBug> brainRuntime;
    /** Horizontal motion analysis (locomotion animation gating). */
    private final MoveAnalysis moveAnalysis = new MoveAnalysis(this);

    public ChariotBug(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // The targeting system keeps any live target; otherwise it takes the mob's own live target
        // or, once every 10 ticks, the nearest valid entity in range.
        this.brainRuntime = new MobBrainRuntime<>(
                this,
                new TargetingSystem<>(new NearestHostileTargetSelector<>(THREAT_RANGE), RETARGET_INTERVAL),
                ChariotBugTree.create());
    }

    public static AttributeSupplier.@NotNull Builder createMobAttributes() {
        // Follow range is set to the same 16 blocks the selector searches.
        return LivingEntity.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FOLLOW_RANGE, THREAT_RANGE)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The brain runs after the vanilla server step each tick, and only on the server, where
        // this hook is called.
        brainRuntime.tick();
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Walk loop while moving on the ground, idle loop otherwise.
            (moveAnalysis.isMovingHorizontally() && onGround() ? WALK : IDLE).sendForEntity(this);
            // The walk check above reads the analysis before this update, so it reflects motion as
            // last measured.
            moveAnalysis.update();
        }
    }
}
