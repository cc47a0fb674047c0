/*
 * Animates the scorpion bug like the plasma animator, then each frame also swings its stinger
 * toward the entity's aim target. It does this through one static BoneAimer, which keeps
 * per-entity state in a weak map.
 */
package mod.azure.arachnids.client.animator;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.client.ik.ArachnidLegRigs;
import mod.azure.arachnids.client.ik.BoneAimer;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.azurelib.common.animation.AzAnimatorConfig;
import mod.azure.azurelib.common.animation.controller.AzAnimationController;
import mod.azure.azurelib.common.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ScorpionAnimator extends AzEntityAnimator<ScorpionBug> {

    private static final ResourceLocation ANIMATIONS =
        CommonMod.modResource("animations/entity/scorpion.animation.json");

    /**
     * Aims the stinger's local +Z axis, capped at 45 degrees. With response 0.35, one tick closes
     * 1 - e^-0.35, about 30% of the gap to full weight.
     */
    private static final BoneAimer<ScorpionBug> STINGER_AIM = new BoneAimer<>(
        "stinger", new Vector3f(0, 0, 1), 45f, 0.35f, 1.0f);

    public ScorpionAnimator() {
        super(AzAnimatorConfig.defaultConfig());
    }

    public void registerControllers(AzAnimationControllerContainer<ScorpionBug> animationControllerContainer) {
        animationControllerContainer.add(
            AzAnimationController.builder(this, "base_controller").build());

        animationControllerContainer.add(
            AzAnimationController.builder(this, "attack_controller").build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(ScorpionBug scorpionBug) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(ScorpionBug entity, float partialTicks) {
        super.setCustomAnimations(entity, partialTicks);

        // Kept before the aim, because the aimer builds the stinger's frame from the current
        // transforms of its parent bones.
        ArachnidLegRigs.SCORPION.apply(this, entity, partialTicks);

        // Without a target the aimer receives null, fades its weight toward zero and leaves the
        // stinger at its rest or animated rotation; otherwise it aims at the target's bounding-box
        // centre.
        Entity target = entity.getAimTarget();
        Vec3 aim = target == null ? null : target.getBoundingBox().getCenter();
        STINGER_AIM.apply(this, entity, aim, partialTicks);
    }
}
