// Stand-in for the maker's animation library: per-animator state (here only the bone cache).
package mod.azure.azurelib.common.animation;

import mod.azure.azurelib.common.animation.cache.AzBoneCache;

public class AzAnimationContext<T> {
    private final AzBoneCache boneCache = new AzBoneCache();

    public AzBoneCache boneCache() {
        return boneCache;
    }
}
