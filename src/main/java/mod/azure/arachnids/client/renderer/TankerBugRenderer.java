/*
 * Configures client rendering for the tanker bug: an AzureLib entity renderer built from a geo
 * model, a texture and a tanker animator, drawn with a translucent render type and a shadow radius
 * of 5.7.
 */
package mod.azure.arachnids.client.renderer;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.client.animator.TankerAnimator;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.azurelib.common.render.entity.AzEntityRenderer;
import mod.azure.azurelib.common.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class TankerBugRenderer extends AzEntityRenderer<TankerBug> {
	private static final ResourceLocation MODEL = CommonMod.modResource("geo/entity/tanker.geo.json");
	private static final ResourceLocation TEXTURE = CommonMod.modResource("textures/entity/tanker.png");

	public TankerBugRenderer(EntityRendererProvider.Context rendererProvider) {
		// Death max rotation is 0; the translucent render type is built on the model's own
		// texture, so its alpha controls see-through pixels.
		super(AzEntityRendererConfig.builder(MODEL, TEXTURE).setAnimatorProvider(TankerAnimator::new)
				.setDeathMaxRotation(0).setShadowRadius(5.7f).setRenderType(RenderType.entityTranslucent(TEXTURE))
				.build(), rendererProvider);
	}
}
