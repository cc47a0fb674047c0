// Stand-in for the maker's animation library: base animator with its context and controllers.
package mod.azure.azurelib.common.animation;

import mod.azure.azurelib.common.animation.controller.AzAnimationControllerContainer;

import net.minecraft.resources.ResourceLocation;

public abstract class AzAnimator<K, T> {
    private final AzAnimationContext<T> context = new AzAnimationContext<>();
    private AzAnimationControllerContainer<T> controllers;

    protected AzAnimator(AzAnimatorConfig config) {
    }

    public abstract void registerControllers(AzAnimationControllerContainer<T> animationControllerContainer);

    public abstract ResourceLocation getAnimationLocation(T animatable);

    public void setCustomAnimations(T animatable, float partialTicks) {
    }

    public AzAnimationContext<T> context() {
        return context;
    }

    /** The controller container; registerControllers runs on first access. */
    public AzAnimationControllerContainer<T> getAnimationControllerContainer() {
        if (controllers == null) {
            controllers = new AzAnimationControllerContainer<>();
            registerControllers(controllers);
        }
        return controllers;
    }
}
