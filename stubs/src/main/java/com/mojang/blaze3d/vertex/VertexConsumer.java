// Stand-in for the game's vertex sink.
package com.mojang.blaze3d.vertex;

/**
 * Declares only two of the game's vertex methods; the game's interface also sets UV, light,
 * overlay and normal.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);
}
