package mod.azure.arachnids.client;

import mod.azure.arachnids.client.renderer.ChariotBugRenderer;
import mod.azure.arachnids.client.renderer.PlasmaBugRenderer;
import mod.azure.arachnids.client.renderer.PlasmaProjectileRenderer;
import mod.azure.arachnids.client.renderer.ScorpionBugRenderer;
import mod.azure.arachnids.client.renderer.TankerBugRenderer;
import mod.azure.arachnids.registry.EntityRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/** The mod's client start, called by the loader on the client: registers a renderer for every entity type. */
public class ClientMod implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Every type in EntityRegistry needs a renderer here, projectiles included. Reading these
        // fields also loads and registers the entity types.
        EntityRendererRegistry.register(EntityRegistry.TANKER_BUG.get(), TankerBugRenderer::new);
        EntityRendererRegistry.register(EntityRegistry.PLASMA_BUG.get(), PlasmaBugRenderer::new);
        EntityRendererRegistry.register(EntityRegistry.SCORPION_BUG.get(), ScorpionBugRenderer::new);
        EntityRendererRegistry.register(EntityRegistry.CHARIOT_BUG.get(), ChariotBugRenderer::new);
        // The artillery shell is drawn as a larger ball than the scorpion's bolt.
        EntityRendererRegistry.register(EntityRegistry.PLASMA_SHELL.get(), PlasmaProjectileRenderer.sized(1.2F));
        // The bolt is drawn at half the shell's size.
        EntityRendererRegistry.register(EntityRegistry.SCORPION_BOLT.get(), PlasmaProjectileRenderer.sized(0.6F));
    }
}
