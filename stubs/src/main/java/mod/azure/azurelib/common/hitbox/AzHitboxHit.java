// Stand-in for the maker's animation library: a hit on one hitbox, with the live box that was hit.
package mod.azure.azurelib.common.hitbox;

public record AzHitboxHit(AzHitbox hitbox, AzOrientedBox box) {
    public boolean hasTag(String tag) {
        return hitbox.hasTag(tag);
    }
}
