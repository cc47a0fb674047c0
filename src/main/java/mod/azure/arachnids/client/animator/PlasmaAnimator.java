/*
 * Animates the plasma bug. It names one animation file for every plasma bug and registers two
 * controllers. After the inherited per-frame step, it applies the shared PLASMA leg rig from
 * ArachnidLegRigs. The scorpion and tanker animators follow the same shape.
 */
package mod.azure.arachnids.client.animator;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.client.ik.ArachnidLegRigs;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.azurelib.common.animation.AzAnimatorConfig;
import mod.azure.azurelib.common.animation.controller.AzAnimationController;
import mod.azure.azurelib.common.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class PlasmaAnimator extends AzEntityAnimator<PlasmaBug> {

    /**
     * Built once; getAnimationLocation returns it whatever entity is passed.
     */
    private static final ResourceLocation ANIMATIONS =
        CommonMod.modResource("animations/entity/plasma.animation.json");

    public PlasmaAnimator() {
        super(AzAnimatorConfig.defaultConfig());
    }

    /**
     * Both controllers use builder defaults and are told apart only by their names.
     */
    public void registerControllers(AzAnimationControllerContainer<PlasmaBug> animationControllerContainer) {
        animationControllerContainer.add(
            AzAnimationController.builder(this, "base_controller").build());

        animationControllerContainer.add(
            AzAnimationController.builder(this, "attack_controller").build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(PlasmaBug plasmaBug) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(PlasmaBug entity, float partialTicks) {
        // The inherited step runs first, and the leg rig then acts after it in the same frame.
        super.setCustomAnimations(entity, partialTicks);

        ArachnidLegRigs.PLASMA.apply(this, entity, partialTicks);
    }

}
