// Stand-in for the maker's animation library: the baked model in use.
package mod.azure.azurelib.common.animation.cache;

import mod.azure.azurelib.common.model.AzBakedModel;
import mod.azure.azurelib.common.model.AzBone;

import org.jetbrains.annotations.Nullable;

public class AzBoneCache {
    @Nullable
    private AzBakedModel bakedModel;

    @Nullable
    public AzBakedModel getBakedModel() {
        return bakedModel;
    }

    public void setBakedModel(@Nullable AzBakedModel bakedModel) {
        this.bakedModel = bakedModel;
    }

    public boolean isEmpty() {
        return bakedModel == null || bakedModel.getTopLevelBones().isEmpty();
    }

    /** No keyframe animation plays in the stand-in, so no bone is ever driven by one. */
    public boolean wasRotationAnimatedThisFrame(AzBone bone) {
        return false;
    }

    public boolean wasPositionAnimatedThisFrame(AzBone bone) {
        return false;
    }
}
