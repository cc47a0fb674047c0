/*
 * Adds a glow pass to the plasma bug's model: when the bug reports an active attack glow, the
 * layer points the shared pipeline context at an emissive glowmask buffer with full-bright light,
 * asks the pipeline to render the model again, then puts the earlier render type, buffer and light
 * back. Only render does work; the pre-render and per-bone hooks are empty.
 */
package mod.azure.arachnids.client.renderer.layer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.azurelib.common.model.AzBone;
import mod.azure.azurelib.common.render.AzRendererPipelineContext;
import mod.azure.azurelib.common.render.layer.AzRenderLayer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Re-renders the same model with an emissive (fullbright) glow texture while
 * the PlasmaBug's attack glow is active.
 */
public class PlasmaChargeGlowLayer implements AzRenderLayer<UUID, PlasmaBug> {
	private static final ResourceLocation GLOWMASK = CommonMod.modResource("textures/entity/plasma_glowmask.png");

	private static final RenderType GLOW = RenderType.entityTranslucentEmissive(GLOWMASK);

	@Override
	public void preRender(AzRendererPipelineContext<UUID, PlasmaBug> context) {
	}

	@Override
	public void render(AzRendererPipelineContext<UUID, PlasmaBug> context) {
		PlasmaBug bug = context.animatable();

		// A missing animatable or an inactive glow skips the extra pass, so the glowmask shows
		// only during the attack.
		if (bug == null || !bug.isAttackGlowing()) {
			return;
		}
		// These three values are saved because the context is shared with the rest of the pipeline
		// and must be restored after the extra pass.
		RenderType prevRenderType = context.renderType();
		VertexConsumer prevVertexConsumer = context.vertexConsumer();
		int prevPackedLight = context.packedLight();
		try {
			context.setRenderType(GLOW);
			context.setVertexConsumer(context.multiBufferSource().getBuffer(GLOW));
			// Full-bright light keeps the glow at the same brightness regardless of world
			// lighting.
			context.setPackedLight(LightTexture.FULL_BRIGHT);
			context.rendererPipeline().reRender(context);
		} finally {
			// Restoring in finally stops later layers from drawing with the glow state even when
			// the re-render throws.
			context.setRenderType(prevRenderType);
			context.setVertexConsumer(prevVertexConsumer);
			context.setPackedLight(prevPackedLight);
		}
	}

	@Override
	public void renderForBone(AzRendererPipelineContext<UUID, PlasmaBug> context, AzBone bone) {
	}
}
