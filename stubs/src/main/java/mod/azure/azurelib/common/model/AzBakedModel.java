// Stand-in for the maker's animation library: a baked model, i.e. a tree of bones.
package mod.azure.azurelib.common.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class AzBakedModel {
    private final List<AzBone> topLevelBones;

    public AzBakedModel(List<AzBone> topLevelBones) {
        this.topLevelBones = List.copyOf(topLevelBones);
    }

    public List<AzBone> getTopLevelBones() {
        return topLevelBones;
    }

    @Nullable
    public AzBone getBoneOrNull(String name) {
        return find(topLevelBones, name);
    }

    @Nullable
    private static AzBone find(List<AzBone> bones, String name) {
        for (AzBone bone : bones) {
            if (bone.getName().equals(name)) return bone;
            AzBone hit = find(bone.getChildBones(), name);
            if (hit != null) return hit;
        }
        return null;
    }
}
