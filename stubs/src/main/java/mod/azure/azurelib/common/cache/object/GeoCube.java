// Stand-in for the maker's animation library: a baked cube (faces plus its own rotation transform).
package mod.azure.azurelib.common.cache.object;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public record GeoCube(GeoQuad[] quads, Transform transform) {

    public record Transform(boolean identity, Matrix4f pose) {
        public static final Transform IDENTITY = new Transform(true, new Matrix4f());
    }

    /** An unrotated box between two corners, in block units (as loaded from a model file, /16). */
    public static GeoCube box(float x1, float y1, float z1, float x2, float y2, float z2) {
        float[] xs = {x1, x2}, ys = {y1, y2}, zs = {z1, z2};
        int[][] faces = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        GeoQuad[] quads = new GeoQuad[6];
        for (int f = 0; f < 6; f++) {
            GeoVertex[] v = new GeoVertex[4];
            for (int i = 0; i < 4; i++) {
                int c = faces[f][i];
                v[i] = new GeoVertex(new Vector3f(xs[(c >> 2) & 1], ys[(c >> 1) & 1], zs[c & 1]));
            }
            quads[f] = new GeoQuad(v);
        }
        return new GeoCube(quads, Transform.IDENTITY);
    }
}
