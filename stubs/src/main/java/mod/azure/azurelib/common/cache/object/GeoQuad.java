// Stand-in for the maker's animation library: one face of a baked cube.
package mod.azure.azurelib.common.cache.object;

public record GeoQuad(GeoVertex[] vertices) {
}
