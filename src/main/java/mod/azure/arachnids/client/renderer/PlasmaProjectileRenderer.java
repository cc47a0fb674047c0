package mod.azure.arachnids.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import mod.azure.arachnids.entity.projectile.ArachnidPlasmaProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the arachnid plasma ball at a fixed size chosen per provider.
 * <p>
 * Model-less: drawn as a camera-facing flame ball, a stack of additive discs,
 * each with a wobbling, spinning rim, from a blue outer layer to a white-hot core.
 */
public class PlasmaProjectileRenderer<T extends ArachnidPlasmaProjectile> extends EntityRenderer<T> {
	private static final RenderType RENDER_TYPE = RenderType.lightning();
	private static final int SEGMENTS = 20;
	/** Base scale of the ball, before the pulse is applied. */
	private final float size;

	/**
	 * Flame disc layers, outermost → innermost: radius, red, green, blue, center
	 * alpha, wobble amplitude, wobble frequency, spin (deg/tick). Rims fade to
	 * alpha 0 so every layer reads as a soft-bordered glow.
	 */
	private static final float[][] LAYERS = {
			{0.75f, 20, 60, 200, 110, 0.22f, 5f, -6f}, // outer blue layer
			{0.58f, 40, 120, 255, 160, 0.18f, 7f, 9f}, // blue ring
			{0.42f, 110, 200, 255, 200, 0.12f, 6f, -14f}, // light cyan ring
			{0.24f, 230, 248, 255, 255, 0.06f, 4f, 20f} // near-white core
	};

	public PlasmaProjectileRenderer(EntityRendererProvider.Context context, float size) {
		super(context);
		this.size = size;
	}

	/**
	 * A provider rendering the shot at the given fixed size.
	 */
	public static <T extends ArachnidPlasmaProjectile> EntityRendererProvider<T> sized(float size) {
		return context -> new PlasmaProjectileRenderer<>(context, size);
	}

	@Override
	public void render(@NotNull T entity, float entityYaw, float partialTick, @NotNull PoseStack poseStack,
			@NotNull MultiBufferSource buffer, int packedLight) {
		// The partial tick makes time advance smoothly between ticks, so the flutter and spin
		// don't step at tick rate.
		float time = entity.tickCount + partialTick;
		// Per-shot phase offset derived from the entity id.
		float seed = (entity.getId() * 37) % 100 * 0.37f;
		// The seed lies in 0..36.63. For example, id 5 gives 185 % 100 = 85, and 85 × 0.37 =
		// 31.45. This keeps nearby shots out of step. Scale swings ±10%, so size 1 gives 0.9..1.1.
		float scale = size * (1.0f + 0.10f * Mth.sin(time * 0.6f + seed)); // slow, gentle flame flutter

		VertexConsumer consumer = buffer.getBuffer(RENDER_TYPE);
		poseStack.pushPose();

		poseStack.scale(scale, scale, scale);
		// The camera rotation turns the XY discs to face the viewer. The scale is uniform, so the
		// order of these two doesn't matter.
		poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());

		for (float[] layer : LAYERS) {
			// Each layer gets its own push/pop so its spin doesn't carry over into the next layer.
			poseStack.pushPose();

			// Index 7 is the spin in degrees per tick. The seed × 40 term gives each shot its own
			// starting angle.
			poseStack.mulPose(Axis.ZP.rotationDegrees(time * layer[7] + seed * 40f));

			flameDisc(consumer, poseStack.last(), layer, time + seed);

			poseStack.popPose();
		}

		poseStack.popPose();
		// The pose is already popped here, so base rendering such as the name tag happens at the
		// entity origin.
		super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	/**
	 * Draws one layer as SEGMENTS slices from the center to the wobbling rim. Colour and alpha are
	 * cast to int, so they must be whole values from 0 to 255.
	 */
	private static void flameDisc(VertexConsumer consumer, PoseStack.Pose pose, float[] layer, float time) {
		float radius = layer[0];
		int red = (int) layer[1];
		int green = (int) layer[2];
		int blue = (int) layer[3];
		int alpha = (int) layer[4];
		float amp = layer[5];
		float freq = layer[6];

		float prevX = 0;
		float prevY = 0;
		// This takes SEGMENTS + 1 points so the last one, at 2π, closes the ring. The point at i =
		// 0 only seeds prev.
		for (int i = 0; i <= SEGMENTS; i++) {
			float theta = (i / (float) SEGMENTS) * (Mth.PI * 2);
			// Both sines repeat at 2π only when freq is whole, so the rim joins without a seam.
			// The radius varies by at most ±1.5 × amp. For the outer layer that is 0.75 × (1 ±
			// 0.33) ≈ 0.50..1.00.
			float wobble = 1.0f + amp * Mth.sin(theta * freq + time * 0.9f)
					+ amp * 0.5f * Mth.sin(theta * (freq * 2 + 1) - time * 1.7f);
			float r = radius * wobble;
			float x = Mth.cos(theta) * r;
			float y = Mth.sin(theta) * r;

			if (i > 0) {
				// Center at full alpha, fading to a transparent rim; drawn as a quad with a repeated last vertex.
				consumer.addVertex(pose, 0, 0, 0).setColor(red, green, blue, alpha);
				consumer.addVertex(pose, prevX, prevY, 0).setColor(red, green, blue, 0);
				consumer.addVertex(pose, x, y, 0).setColor(red, green, blue, 0);
				consumer.addVertex(pose, x, y, 0).setColor(red, green, blue, 0); // degenerate
			}
			prevX = x;
			prevY = y;
		}
	}

	@Override
	public @NotNull ResourceLocation getTextureLocation(@NotNull T entity) {
		// The lightning type draws untextured position-colour vertices, so the discs never sample
		// this location.
		return TextureAtlas.LOCATION_BLOCKS;
	}
}
