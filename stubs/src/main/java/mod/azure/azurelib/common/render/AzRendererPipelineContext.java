// Stand-in for the maker's animation library: the mutable state of one render pass.
package mod.azure.azurelib.common.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.jetbrains.annotations.Nullable;

public class AzRendererPipelineContext<K, T> {
    private final AzRendererPipeline<K, T> rendererPipeline;
    @Nullable
    private final T animatable;
    private final MultiBufferSource multiBufferSource;
    private RenderType renderType;
    private VertexConsumer vertexConsumer;
    private int packedLight;

    public AzRendererPipelineContext(AzRendererPipeline<K, T> rendererPipeline, @Nullable T animatable,
            MultiBufferSource multiBufferSource, RenderType renderType, int packedLight) {
        this.rendererPipeline = rendererPipeline;
        this.animatable = animatable;
        this.multiBufferSource = multiBufferSource;
        this.renderType = renderType;
        this.vertexConsumer = multiBufferSource.getBuffer(renderType);
        this.packedLight = packedLight;
    }

    public AzRendererPipelineContext(@Nullable T animatable, MultiBufferSource multiBufferSource, RenderType renderType,
            int packedLight) {
        this(new AzRendererPipeline<>(), animatable, multiBufferSource, renderType, packedLight);
    }

    public AzRendererPipeline<K, T> rendererPipeline() { return rendererPipeline; }
    @Nullable
    public T animatable() { return animatable; }
    public MultiBufferSource multiBufferSource() { return multiBufferSource; }
    public RenderType renderType() { return renderType; }
    public void setRenderType(RenderType renderType) { this.renderType = renderType; }
    public VertexConsumer vertexConsumer() { return vertexConsumer; }
    public void setVertexConsumer(VertexConsumer vertexConsumer) { this.vertexConsumer = vertexConsumer; }
    public int packedLight() { return packedLight; }
    public void setPackedLight(int packedLight) { this.packedLight = packedLight; }
}
