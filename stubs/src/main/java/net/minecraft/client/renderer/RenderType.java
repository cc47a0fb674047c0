// Stand-in for the game's render types: a name and a texture, equal by both.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record RenderType(String name, @Nullable ResourceLocation texture) {

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    public static RenderType lightning() {
        return new RenderType("lightning", null);
    }
}
