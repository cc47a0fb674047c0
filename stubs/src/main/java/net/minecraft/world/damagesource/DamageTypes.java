// Stand-in for the game's damage types and their tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    public static final Registry<DamageType> REGISTRY = new Registry<>(Registries.DAMAGE_TYPE);

    /**
     * Tags are fixed here at registration; in the game, damage types and their tags are loaded
     * from data packs.
     */
    public static final ResourceKey<DamageType> GENERIC = register("generic", DamageTypeTags.BYPASSES_ARMOR);
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill",
            DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.BYPASSES_INVULNERABILITY);
    public static final ResourceKey<DamageType> IN_FIRE = register("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire", DamageTypeTags.BYPASSES_ARMOR);
    public static final ResourceKey<DamageType> FALL = register("fall", DamageTypeTags.BYPASSES_ARMOR);
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile");
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion", DamageTypeTags.IS_EXPLOSION);
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", DamageTypeTags.IS_EXPLOSION);

    private DamageTypes() {
    }

    @SafeVarargs
    private static ResourceKey<DamageType> register(String name, TagKey<DamageType>... tags) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return REGISTRY.register(id, new DamageType(name), Set.of(tags)).key();
    }
}
