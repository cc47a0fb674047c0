// Stand-in for the maker's animation library: an ordered, name-indexed set of hitbox definitions.
package mod.azure.azurelib.common.hitbox;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public final class AzHitboxSet {
    private final Map<String, AzHitbox> hitboxes;

    private AzHitboxSet(Map<String, AzHitbox> hitboxes) {
        this.hitboxes = Collections.unmodifiableMap(hitboxes);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public AzHitbox get(String name) {
        return hitboxes.get(name);
    }

    public Collection<AzHitbox> all() {
        return hitboxes.values();
    }

    public static final class Builder {
        private final Map<String, AzHitbox> hitboxes = new LinkedHashMap<>();

        public Builder add(String name) {
            return add(name, name, Function.identity());
        }

        public Builder add(String name, Function<AzHitbox.Builder, AzHitbox.Builder> config) {
            return add(name, name, config);
        }

        public Builder add(String name, String bone, Function<AzHitbox.Builder, AzHitbox.Builder> config) {
            hitboxes.put(name, config.apply(new AzHitbox.Builder()).build(name, bone));
            return this;
        }

        public AzHitboxSet build() {
            return new AzHitboxSet(new LinkedHashMap<>(hitboxes));
        }
    }
}
