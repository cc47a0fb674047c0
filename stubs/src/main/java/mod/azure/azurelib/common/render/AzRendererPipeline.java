// Stand-in for the maker's animation library: the render pipeline; draws nothing, records each re-render.
package mod.azure.azurelib.common.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;

public class AzRendererPipeline<K, T> {
    /** The context's render type, vertex consumer and light at the moment of a reRender call. */
    public record ReRender(RenderType renderType, VertexConsumer vertexConsumer, int packedLight) {
    }

    private final List<ReRender> reRenders = new ArrayList<>();

    public void reRender(AzRendererPipelineContext<K, T> context) {
        reRenders.add(new ReRender(context.renderType(), context.vertexConsumer(), context.packedLight()));
    }

    public List<ReRender> reRenders() {
        return Collections.unmodifiableList(reRenders);
    }
}
