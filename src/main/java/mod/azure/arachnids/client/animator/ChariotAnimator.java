/*
 * Supplies the chariot bug's animation setup to the animation library: it registers the
 * controllers that play commands and points each chariot bug at the same animation file.
 */
package mod.azure.arachnids.client.animator;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.azurelib.common.animation.AzAnimatorConfig;
import mod.azure.azurelib.common.animation.controller.AzAnimationController;
import mod.azure.azurelib.common.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Animator for the chariot bug: two controllers on builder defaults and one animation file shared by every
 * chariot bug; no leg rig.
 */
public class ChariotAnimator extends AzEntityAnimator<ChariotBug> {

    /**
     * Built once; the getter below returns this same location on every call.
     */
    private static final ResourceLocation ANIMATIONS =
        CommonMod.modResource("animations/entity/chariot.animation.json");

    public ChariotAnimator() {
        super(AzAnimatorConfig.defaultConfig());
    }

    /**
     * The controller names must match those the mob's commands target; ChariotBug sends its idle
     * and walk loops to base_controller.
     */
    public void registerControllers(AzAnimationControllerContainer<ChariotBug> animationControllerContainer) {
        animationControllerContainer.add(
            AzAnimationController.builder(this, "base_controller").build());

        animationControllerContainer.add(
            AzAnimationController.builder(this, "attack_controller").build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(ChariotBug chariotBug) {
        // The bug argument is ignored, so no single bug can use a different file.
        return ANIMATIONS;
    }
}
