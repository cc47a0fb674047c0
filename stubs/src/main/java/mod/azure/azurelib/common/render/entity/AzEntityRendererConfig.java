// Stand-in for the maker's animation library: settings of an animated entity renderer.
package mod.azure.azurelib.common.render.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.common.render.layer.AzRenderLayer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public record AzEntityRendererConfig<T extends Entity>(ResourceLocation modelLocation, ResourceLocation textureLocation,
        @Nullable Supplier<? extends AzEntityAnimator<T>> animatorProvider, float deathMaxRotation, float shadowRadius,
        @Nullable RenderType renderType, List<AzRenderLayer<UUID, T>> renderLayers) {

    public static <T extends Entity> Builder<T> builder(ResourceLocation model, ResourceLocation texture) {
        return new Builder<>(model, texture);
    }

    public static final class Builder<T extends Entity> {
        private final ResourceLocation model;
        private final ResourceLocation texture;
        private Supplier<? extends AzEntityAnimator<T>> animatorProvider;
        private float deathMaxRotation = 90;
        private float shadowRadius;
        private RenderType renderType;
        private final List<AzRenderLayer<UUID, T>> renderLayers = new ArrayList<>();

        private Builder(ResourceLocation model, ResourceLocation texture) {
            this.model = model;
            this.texture = texture;
        }

        /** Also fixes the builder's entity type to the animator's. */
        @SuppressWarnings("unchecked")
        public <E extends Entity> Builder<E> setAnimatorProvider(Supplier<? extends AzEntityAnimator<E>> provider) {
            Builder<E> self = (Builder<E>) (Builder<?>) this;
            self.animatorProvider = provider;
            return self;
        }

        public Builder<T> setDeathMaxRotation(float degrees) {
            this.deathMaxRotation = degrees;
            return this;
        }

        public Builder<T> setShadowRadius(float radius) {
            this.shadowRadius = radius;
            return this;
        }

        public Builder<T> setRenderType(RenderType renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder<T> addRenderLayer(AzRenderLayer<UUID, T> layer) {
            renderLayers.add(layer);
            return this;
        }

        public AzEntityRendererConfig<T> build() {
            return new AzEntityRendererConfig<>(model, texture, animatorProvider, deathMaxRotation, shadowRadius,
                    renderType, List.copyOf(renderLayers));
        }
    }
}
