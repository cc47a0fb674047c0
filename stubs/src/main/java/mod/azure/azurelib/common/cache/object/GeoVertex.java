// Stand-in for the maker's animation library: one vertex of a baked cube face (block units).
package mod.azure.azurelib.common.cache.object;

import org.joml.Vector3f;

public record GeoVertex(Vector3f position) {
}
