// Stand-in for the maker's animation library: animated entity renderer. Rendering runs the animator's
// custom animations and the layers over a recorded pipeline; no model geometry is drawn.
package mod.azure.azurelib.common.render.entity;

import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.common.render.AzRendererPipeline;
import mod.azure.azurelib.common.render.AzRendererPipelineContext;
import mod.azure.azurelib.common.render.layer.AzRenderLayer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class AzEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private final AzEntityRendererConfig<T> config;
    @Nullable
    private final AzEntityAnimator<T> animator;
    private final AzRendererPipeline<UUID, T> pipeline = new AzRendererPipeline<>();

    public AzEntityRenderer(AzEntityRendererConfig<T> config, EntityRendererProvider.Context context) {
        super(context);
        this.config = config;
        this.animator = config.animatorProvider() == null ? null : config.animatorProvider().get();
    }

    public AzEntityRendererConfig<T> config() {
        return config;
    }

    @Nullable
    public AzEntityAnimator<T> animator() {
        return animator;
    }

    public AzRendererPipeline<UUID, T> pipeline() {
        return pipeline;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
        if (animator != null) animator.setCustomAnimations(entity, partialTick);
        RenderType type = config.renderType() != null ? config.renderType()
                : RenderType.entityTranslucent(getTextureLocation(entity));
        AzRendererPipelineContext<UUID, T> context = new AzRendererPipelineContext<>(pipeline, entity, buffer, type,
                packedLight);
        for (AzRenderLayer<UUID, T> layer : config.renderLayers()) layer.preRender(context);
        for (AzRenderLayer<UUID, T> layer : config.renderLayers()) layer.render(context);
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return config.textureLocation();
    }
}
