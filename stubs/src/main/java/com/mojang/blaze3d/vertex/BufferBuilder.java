// Stand-in for the game's vertex buffer: records each vertex (pose-transformed position and colour).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(Vector3f position, int r, int g, int b, int a) {
    }

    private final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        // Keeps only the pose-transformed position, opaque white until setColor; the game's
        // builder writes format-encoded bytes.
        vertices.add(new Vertex(pose.pose().transformPosition(new Vector3f(x, y, z)), 255, 255, 255, 255));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        int last = vertices.size() - 1;
        vertices.set(last, new Vertex(vertices.get(last).position(), red, green, blue, alpha));
        return this;
    }

    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }
}
