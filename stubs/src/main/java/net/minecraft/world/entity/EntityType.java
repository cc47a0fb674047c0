// Stand-in for the game's entity type: factory, size, category, and entity-type tags read from the
// data files on the class path (data/<namespace>/tags/entity_type/<path>.json), as the game loads them.
package net.minecraft.world.entity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    private static final Map<TagKey<EntityType<?>>, Set<ResourceLocation>> TAGS = new HashMap<>();

    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC).sized(0.6F, 1.8F));
    public static final EntityType<PrimedTnt> TNT = register("tnt", Builder.of(PrimedTnt::new, MobCategory.MISC).sized(0.98F, 0.98F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    @Nullable
    public T create(Level level) { return factory.create(this, level); }

    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public boolean is(TagKey<EntityType<?>> tag) {
        return TAGS.computeIfAbsent(tag, EntityType::loadTag).contains(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    private static Set<ResourceLocation> loadTag(TagKey<EntityType<?>> tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        String file = "data/" + tag.location().getNamespace() + "/tags/entity_type/" + tag.location().getPath() + ".json";
        try {
            Enumeration<URL> urls = EntityType.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    // Only plain string entries are read; the game's tag files may also hold
                    // objects with id and required, and a replace field, which is ignored here, so
                    // every matching file is merged.
                    for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        String id = value.getAsString();
                        if (id.startsWith("#")) {
                            ids.addAll(loadTag(TagKey.create(tag.registry(), ResourceLocation.parse(id.substring(1)))));
                        } else {
                            ids.add(ResourceLocation.parse(id));
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        return ids;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> build(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
