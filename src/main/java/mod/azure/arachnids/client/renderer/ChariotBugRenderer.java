/*
 * Configures client rendering for the chariot bug: an AzureLib entity renderer built from a geo
 * model, a texture and a chariot animator, drawn with a translucent render type and a shadow
 * radius of 0.7.
 */
package mod.azure.arachnids.client.renderer;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.client.animator.ChariotAnimator;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.azurelib.common.render.entity.AzEntityRenderer;
import mod.azure.azurelib.common.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ChariotBugRenderer extends AzEntityRenderer<ChariotBug> {
	private static final ResourceLocation MODEL = CommonMod.modResource("geo/entity/chariot.geo.json");
	private static final ResourceLocation TEXTURE = CommonMod.modResource("textures/entity/chariot.png");

	public ChariotBugRenderer(EntityRendererProvider.Context rendererProvider) {
		// Death max rotation is set to 0, and the translucent render type is keyed to the model's
		// own texture, so that image's alpha decides which pixels blend.
		super(AzEntityRendererConfig.builder(MODEL, TEXTURE).setAnimatorProvider(ChariotAnimator::new)
				.setDeathMaxRotation(0).setShadowRadius(0.7f).setRenderType(RenderType.entityTranslucent(TEXTURE))
				.build(), rendererProvider);
	}
}
