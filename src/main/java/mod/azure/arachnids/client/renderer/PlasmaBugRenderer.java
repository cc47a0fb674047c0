/*
 * Configures client rendering for the plasma bug: an AzureLib entity renderer built from a geo
 * model, a texture and a plasma animator, drawn translucent, plus an extra layer that re-renders
 * the model with an emissive glow while the bug's attack glow is on.
 */
package mod.azure.arachnids.client.renderer;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.client.animator.PlasmaAnimator;
import mod.azure.arachnids.client.renderer.layer.PlasmaChargeGlowLayer;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.azurelib.common.render.entity.AzEntityRenderer;
import mod.azure.azurelib.common.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PlasmaBugRenderer extends AzEntityRenderer<PlasmaBug> {
	private static final ResourceLocation MODEL = CommonMod.modResource("geo/entity/plasma.geo.json");
	private static final ResourceLocation TEXTURE = CommonMod.modResource("textures/entity/plasma.png");

	public PlasmaBugRenderer(EntityRendererProvider.Context rendererProvider) {
		// One glow layer instance is added to the config; it keeps no per-entity fields and reads
		// the bug from each render context instead.
		super(AzEntityRendererConfig.builder(MODEL, TEXTURE).setAnimatorProvider(PlasmaAnimator::new)
				.setDeathMaxRotation(0).setShadowRadius(5.7f).setRenderType(RenderType.entityTranslucent(TEXTURE))
				.addRenderLayer(new PlasmaChargeGlowLayer()).build(), rendererProvider);
	}
}
