// Stand-in for the maker's animation library: the baked model in use and which bones the animation drove this frame.
package mod.azure.azurelib.common.animation.cache;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import mod.azure.azurelib.common.model.AzBakedModel;
import mod.azure.azurelib.common.model.AzBone;

import org.jetbrains.annotations.Nullable;

public class AzBoneCache {
    @Nullable
    private AzBakedModel bakedModel;
    private final Set<AzBone> rotated = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<AzBone> moved = Collections.newSetFromMap(new IdentityHashMap<>());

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

    /** Marks a bone as driven by the animation this frame (rotation and/or position). */
    public void markAnimated(AzBone bone, boolean rotation, boolean position) {
        if (rotation) rotated.add(bone);
        if (position) moved.add(bone);
    }

    /** Starts a new frame: no bone counts as animated until marked again. */
    public void newFrame() {
        rotated.clear();
        moved.clear();
    }

    public boolean wasRotationAnimatedThisFrame(AzBone bone) {
        return rotated.contains(bone);
    }

    public boolean wasPositionAnimatedThisFrame(AzBone bone) {
        return moved.contains(bone);
    }
}
