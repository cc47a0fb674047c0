// Stand-in for the game's access to data-driven registries (here only damage types).
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageTypes;

public final class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private RegistryAccess() {
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only damage types resolve here, unlike the game's many registries.
        if (key.equals(Registries.DAMAGE_TYPE)) return (Registry<T>) DamageTypes.REGISTRY;
        throw new IllegalStateException("Missing registry " + key.location());
    }
}
