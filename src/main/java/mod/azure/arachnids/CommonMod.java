/*
 * Registers the mod's sound events, entity types and the four bugs' default attributes when the
 * loader calls onInitialize, and holds the shared config and a helper that builds resource
 * locations in the mod's namespace.
 */
package mod.azure.arachnids;

import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.arachnids.registry.SoundRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's common start, called by the loader: registers the sound events, the entity types and
 * the bugs' attributes.
 */
public class CommonMod implements ModInitializer {

    public static final String MOD_ID = "arachnids";

    /** The one config, read live by the mobs and actions. */
    private static final ArachnidsConfig CONFIG = new ArachnidsConfig();

    public static ArachnidsConfig getConfig() {
        return CONFIG;
    }

    /**
     * For example, modResource("tanker_bug") gives arachnids:tanker_bug.
     */
    public static ResourceLocation modResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        SoundRegistry.init();
        EntityRegistry.init();
        // Attributes are registered after EntityRegistry.init() because each call needs the
        // registered entity type from get().
        FabricDefaultAttributeRegistry.register(EntityRegistry.TANKER_BUG.get(), TankerBug.createMobAttributes());
        FabricDefaultAttributeRegistry.register(EntityRegistry.PLASMA_BUG.get(), PlasmaBug.createMobAttributes());
        FabricDefaultAttributeRegistry.register(EntityRegistry.SCORPION_BUG.get(), ScorpionBug.createMobAttributes());
        FabricDefaultAttributeRegistry.register(EntityRegistry.CHARIOT_BUG.get(), ChariotBug.createMobAttributes());
    }
}
