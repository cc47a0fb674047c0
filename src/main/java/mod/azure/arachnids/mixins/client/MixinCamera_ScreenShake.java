/*
 * Adds the current screen-shake offsets to the camera's yaw and pitch after Camera.setup has
 * placed it each frame. offsets receives the partial tick and returns null when nothing applies.
 * Otherwise index 0 is added to yaw and index 1 to pitch through the shadowed setRotation, so the
 * shake sits on top of the entity's own rotation.
 */
package mod.azure.arachnids.mixins.client;

import mod.azure.arachnids.client.fx.ScreenShake;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the ScreenShake rotation offset onto the camera after the vanilla setup
 * has applied the entity rotation.
 */
@Mixin(Camera.class)
public abstract class MixinCamera_ScreenShake {

    @Shadow
    protected abstract void setRotation(float yRot, float xRot);

    @Shadow
    public abstract float getYRot();

    @Shadow
    public abstract float getXRot();

    @Inject(method = "setup", at = @At("TAIL"))
    private void arachnids$applyScreenShake(BlockGetter level, Entity entity, boolean detached,
            boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        float[] off = ScreenShake.offsets(partialTick);
        if (off != null) {
            setRotation(getYRot() + off[0], getXRot() + off[1]);
        }
    }
}
