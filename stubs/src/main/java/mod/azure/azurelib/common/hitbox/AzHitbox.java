// Stand-in for the maker's animation library: one named hitbox definition bound to a model bone.
// Size/offset are in model pixels; size null means "fit the bone's cubes".
package mod.azure.azurelib.common.hitbox;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public record AzHitbox(String name, String bone, boolean anchorAtPivot, @Nullable Vector3fc size, Vector3fc offset,
        float inflate, float damageMultiplier, Set<String> tags) {

    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }

    public static final class Builder {
        private boolean anchorAtPivot;
        private Vector3f size;
        private final Vector3f offset = new Vector3f();
        private float inflate;
        private float damageMultiplier = 1.0F;
        private final Set<String> tags = new LinkedHashSet<>();

        Builder() {
        }

        public Builder anchorAtPivot() {
            this.anchorAtPivot = true;
            return this;
        }

        public Builder size(float x, float y, float z) {
            this.size = new Vector3f(x, y, z);
            return this;
        }

        public Builder offset(float x, float y, float z) {
            this.offset.set(x, y, z);
            return this;
        }

        public Builder inflate(float amount) {
            this.inflate = amount;
            return this;
        }

        public Builder damageMultiplier(float multiplier) {
            this.damageMultiplier = multiplier;
            return this;
        }

        public Builder tag(String tag) {
            this.tags.add(tag);
            return this;
        }

        AzHitbox build(String name, String bone) {
            return new AzHitbox(name, bone, anchorAtPivot, size, offset, inflate, damageMultiplier, Set.copyOf(tags));
        }
    }
}
