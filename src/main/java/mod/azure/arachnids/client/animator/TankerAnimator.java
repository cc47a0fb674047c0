/*
 * Animates the tanker bug with one fixed animation file and two default controllers. After the
 * inherited per-frame step, it applies the shared TANKER rig from ArachnidLegRigs, which drives
 * twelve limbs: four arms and eight legs.
 */
package mod.azure.arachnids.client.animator;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.client.ik.ArachnidLegRigs;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.azurelib.common.animation.AzAnimatorConfig;
import mod.azure.azurelib.common.animation.controller.AzAnimationController;
import mod.azure.azurelib.common.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class TankerAnimator extends AzEntityAnimator<TankerBug> {

    /**
     * Built once and returned for any tanker passed to getAnimationLocation.
     */
    private static final ResourceLocation ANIMATIONS =
        CommonMod.modResource("animations/entity/tanker.animation.json");

    public TankerAnimator() {
        super(AzAnimatorConfig.defaultConfig());
    }

    /**
     * Two controllers with builder defaults, told apart only by name.
     */
    public void registerControllers(AzAnimationControllerContainer<TankerBug> animationControllerContainer) {
        animationControllerContainer.add(
            AzAnimationController.builder(this, "base_controller").build());

        animationControllerContainer.add(
            AzAnimationController.builder(this, "attack_controller").build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(TankerBug tankerBug) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(TankerBug entity, float partialTicks) {
        // The inherited step comes first, and the TANKER rig then acts after it in the same frame.
        super.setCustomAnimations(entity, partialTicks);

        ArachnidLegRigs.TANKER.apply(this, entity, partialTicks);
    }
}
