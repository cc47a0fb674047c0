/*
 * Tests the client renderers. The renderers are built once, after client initialisation, from the
 * vanilla renderer table. The tests check which renderer class each projectile type gets, each bug
 * renderer's two animation controllers and its animation file, and the plasma bug's glow layer.
 * For the glow layer they check that it queues one emissive full-bright re-render only while the
 * attack glow is on, leaving the base pass untouched. Finally they check the vertex colours and
 * radii of the four-disc plasma ball drawn for both projectile types.
 */
package mod.azure.arachnids.client;

import static mod.azure.arachnids.registry.EntityRegistry.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.client.renderer.PlasmaProjectileRenderer;
import mod.azure.arachnids.client.renderer.layer.PlasmaChargeGlowLayer;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.common.render.AzRendererPipeline.ReRender;
import mod.azure.azurelib.common.render.AzRendererPipelineContext;
import mod.azure.azurelib.common.render.entity.AzEntityRenderer;
import mod.azure.azurelib.common.render.layer.AzRenderLayer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
class ClientRenderersTest {
    // One client level is shared by every test. `startClient` gives it a 3 by 3 floor (radius 1).
    static final ClientLevel LEVEL = new ClientLevel();
    static Map<EntityType<?>, EntityRenderer<?>> renderers;

    @BeforeAll
    static void startClient() {
        TestWorld.floor(LEVEL, 1);
        // Client initialisation runs before the map is built, and every renderer lookup in the
        // tests below reads from that map.
        new ClientMod().onInitializeClient();
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(new EntityRenderDispatcher()));
    }

    @Test
    void everyTypeHasItsRendererAndEachBugItsAnimator() {
        assertInstanceOf(PlasmaProjectileRenderer.class, renderers.get(PLASMA_SHELL.get()));
        assertInstanceOf(PlasmaProjectileRenderer.class, renderers.get(SCORPION_BOLT.get()));
        Map<EntityType<?>, String> bugs = Map.of(TANKER_BUG.get(), "tanker", PLASMA_BUG.get(), "plasma",
                SCORPION_BUG.get(), "scorpion", CHARIOT_BUG.get(), "chariot");
        bugs.forEach((type, name) -> {
            AzEntityAnimator animator = ((AzEntityRenderer<?>) renderers.get(type)).animator();
            assertEquals(List.of("base_controller", "attack_controller"), animator.getAnimationControllerContainer().names());
            // For the plasma bug this resolves to "animations/entity/plasma.animation.json" under
            // the mod's resources.
            assertEquals(CommonMod.modResource("animations/entity/" + name + ".animation.json"),
                    animator.getAnimationLocation(type.create(LEVEL)));
        });
        // The plasma bug renderer's first render layer is the glow layer. The glow test below
        // fetches it by the same index.
        assertInstanceOf(PlasmaChargeGlowLayer.class,
                ((AzEntityRenderer<?>) renderers.get(PLASMA_BUG.get())).config().renderLayers().get(0));
    }

    @Test
    void glowLayerReRendersEmissiveAtFullBrightOnlyWhileGlowing() {
        PlasmaBug bug = TestWorld.spawn(LEVEL, PLASMA_BUG.get(), 0, 0, 0);
        AzRenderLayer<UUID, PlasmaBug> layer = ((AzEntityRenderer<PlasmaBug>) renderers.get(PLASMA_BUG.get())).config()
                .renderLayers().get(0);
        BufferSource buffers = new BufferSource();
        RenderType base = RenderType.entityTranslucent(CommonMod.modResource("textures/entity/plasma.png"));
        // The packed light of 42 is checked at the end to show the layer left it unchanged.
        AzRendererPipelineContext<UUID, PlasmaBug> context = new AzRendererPipelineContext<>(bug, buffers, base, 42);
        VertexConsumer baseBuffer = context.vertexConsumer();
        layer.render(context);
        // With the glow off, the layer queues no re-render at all.
        assertEquals(List.of(), context.rendererPipeline().reRenders());

        bug.setAttackGlow(true);
        layer.render(context);
        RenderType glow = RenderType.entityTranslucentEmissive(CommonMod.modResource("textures/entity/plasma_glowmask.png"));
        // With the glow on, exactly one re-render is queued: the glowmask texture as translucent
        // emissive, its own buffer, and full-bright light.
        assertEquals(List.of(new ReRender(glow, buffers.getBuffer(glow), LightTexture.FULL_BRIGHT)),
                context.rendererPipeline().reRenders());
        // The re-render does not disturb the context's render type, buffer or light, so the base
        // pass draws as before.
        assertEquals(base, context.renderType());
        assertSame(baseBuffer, context.vertexConsumer());
        assertEquals(42, context.packedLight());
    }

    @Test
    void plasmaBallIsFourColouredDiscsScaledByItsSize() {
        // radius, red, green, blue, centre alpha, wobble amplitude of each layer, outermost first
        float[][] layers = {{0.75f, 20, 60, 200, 110, 0.22f}, {0.58f, 40, 120, 255, 160, 0.18f},
                {0.42f, 110, 200, 255, 200, 0.12f}, {0.24f, 230, 248, 255, 255, 0.06f}};
        // The two projectile types use sizes 1.2 and 0.6, and the same layer table must hold for
        // both once scaled by size.
        Map.of(PLASMA_SHELL.get(), 1.2f, SCORPION_BOLT.get(), 0.6f).forEach((type, size) -> {
            Entity shot = type.create(LEVEL);
            BufferSource buffers = new BufferSource();
            ((EntityRenderer<Entity>) renderers.get(type)).render(shot, 0, 0.5f, new PoseStack(), buffers, 0);
            // All four discs are drawn into the lightning render type's buffer.
            List<Vertex> vertices = buffers.getBuffer(RenderType.lightning()).vertices();
            // The count is 4 layers × 20 groups × 4 vertices = 320. Each layer's 80 vertices are
            // contiguous, so i / 80 selects the layer, outermost first.
            assertEquals(4 * 20 * 4, vertices.size());
            for (int i = 0; i < vertices.size(); i++) {
                float[] l = layers[i / 80];
                Vertex v = vertices.get(i);
                // The first vertex of each group of four is the disc centre, at the origin with
                // the layer's centre alpha. The other three are rim vertices with alpha 0.
                boolean centre = i % 4 == 0;
                assertEquals(List.of((int) l[1], (int) l[2], (int) l[3], centre ? (int) l[4] : 0),
                        List.of(v.r(), v.g(), v.b(), v.a()));
                float r = v.position().length();
                if (centre) {
                    assertEquals(0, r, 1e-6);
                } else {
                    // Rim radii may wobble by up to 1.5 times the layer's amplitude, with 10%
                    // slack. For the shell's outer layer (0.75 × 1.2 = 0.9, amplitude 0.22), that
                    // allows 0.9·0.9·0.67 ≈ 0.543 up to 0.9·1.1·1.33 ≈ 1.317.
                    assertTrue(r >= l[0] * size * 0.9f * (1 - 1.5f * l[5]) && r <= l[0] * size * 1.1f * (1 + 1.5f * l[5]),
                            type + " vertex " + i + " at " + r);
                }
            }
        });
    }
}
