/*
 * Configures client rendering for the scorpion bug: an AzureLib entity renderer built from a geo
 * model, a texture and a scorpion animator, drawn with a translucent render type and a shadow
 * radius of 5.7.
 */
package mod.azure.arachnids.client.renderer;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.client.animator.ScorpionAnimator;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.azurelib.common.render.entity.AzEntityRenderer;
import mod.azure.azurelib.common.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ScorpionBugRenderer extends AzEntityRenderer<ScorpionBug> {
	private static final ResourceLocation MODEL = CommonMod.modResource("geo/entity/scorpion.geo.json");
	private static final ResourceLocation TEXTURE = CommonMod.modResource("textures/entity/scorpion.png");

	public ScorpionBugRenderer(EntityRendererProvider.Context rendererProvider) {
		// Death max rotation is 0, and the translucent render type uses the same texture as the
		// model, so alpha in that image decides which pixels blend.
		super(AzEntityRendererConfig.builder(MODEL, TEXTURE).setAnimatorProvider(ScorpionAnimator::new)
				.setDeathMaxRotation(0).setShadowRadius(5.7f).setRenderType(RenderType.entityTranslucent(TEXTURE))
				.build(), rendererProvider);
	}
}
