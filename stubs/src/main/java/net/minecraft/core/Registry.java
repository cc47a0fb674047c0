// Stand-in for the game's registry: ids mapped to values.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        registry.register(id, value, Set.of());
        return value;
    }

    public Holder.Reference<T> register(ResourceLocation id, T value, Set<TagKey<T>> tags) {
        // No frozen check here; the game's registries also refuse writes after freezing.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value, tags);
        byId.put(id, holder);
        return holder;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? null : h.value();
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, Holder.Reference<T>> e : byId.entrySet()) {
            if (e.getValue().value() == value) return e.getKey();
        }
        return null;
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> k) {
        Holder.Reference<T> h = byId.get(k.location());
        if (h == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + k.location());
        return h;
    }
}
