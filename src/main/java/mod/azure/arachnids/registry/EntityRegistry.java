/*
 * Registers the mod's four bug types and two projectile types in the game's entity registry as the
 * static fields initialise in declaration order. Each field wraps the registered instance in a
 * supplier, so callers such as the client renderer setup and the tests read the same object every
 * time.
 */
package mod.azure.arachnids.registry;

import java.util.function.Supplier;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.entity.projectile.PlasmaArtilleryShell;
import mod.azure.arachnids.entity.projectile.ScorpionPlasmaBolt;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.mob.tankerbug.TankerBug;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** The mod's entity types, registered when this class is first loaded. Sizes are the bodies' collision boxes. */
public final class EntityRegistry {

    /**
     * Body width feeds movement probing: a 4-block-wide tanker tests ground 3 blocks ahead of its
     * centre, and the 1.6-block chariot tests 1.8 blocks ahead.
     */
    public static final Supplier<EntityType<TankerBug>> TANKER_BUG = register("tanker",
            EntityType.Builder.of(TankerBug::new, MobCategory.MONSTER).sized(4.0F, 3.5F));
    public static final Supplier<EntityType<PlasmaBug>> PLASMA_BUG = register("plasma",
            EntityType.Builder.of(PlasmaBug::new, MobCategory.MONSTER).sized(4.5F, 4.0F));
    public static final Supplier<EntityType<ScorpionBug>> SCORPION_BUG = register("scorpion",
            EntityType.Builder.of(ScorpionBug::new, MobCategory.MONSTER).sized(3.5F, 2.5F));
    public static final Supplier<EntityType<ChariotBug>> CHARIOT_BUG = register("chariot",
            EntityType.Builder.of(ChariotBug::new, MobCategory.MONSTER).sized(1.6F, 1.2F));

    public static final Supplier<EntityType<PlasmaArtilleryShell>> PLASMA_SHELL = register("plasma_shell",
            EntityType.Builder.<PlasmaArtilleryShell>of(PlasmaArtilleryShell::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final Supplier<EntityType<ScorpionPlasmaBolt>> SCORPION_BOLT = register("scorpion_bolt",
            EntityType.Builder.<ScorpionPlasmaBolt>of(ScorpionPlasmaBolt::new, MobCategory.MISC).sized(0.3F, 0.3F));

    private EntityRegistry() {
    }

    /** Loads the class, which registers every type above. */
    public static void init() {
    }

    private static <T extends Entity> Supplier<EntityType<T>> register(String name, EntityType.Builder<T> builder) {
        // The name serves both as the registry path under the mod's namespace and as the builder's
        // type name.
        EntityType<T> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, CommonMod.modResource(name), builder.build(name));
        // The lambda captures the already-registered type, so get() does no lookup.
        return () -> type;
    }
}
