// Stand-in for the maker's animation library: one bone of a baked model (pixels, radians).
package mod.azure.azurelib.common.model;

import java.util.ArrayList;
import java.util.List;

import mod.azure.azurelib.common.cache.object.GeoCube;

public class AzBone {
    private final String name;
    private final float pivotX, pivotY, pivotZ;
    private float posX, posY, posZ, rotX, rotY, rotZ;
    /**
     * Scale stays 1 with no setter here, whereas the library's bone scale can be changed by
     * animation.
     */
    private final float scaleX = 1, scaleY = 1, scaleZ = 1;
    private final List<AzBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    /** The rest pose; the bones built here rest unrotated at their pivots. */
    private final AzBoneSnapshot initial = new AzBoneSnapshot(0, 0, 0, 0, 0, 0);

    public AzBone(String name, float pivotX, float pivotY, float pivotZ) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public AzBone addChild(AzBone child) {
        children.add(child);
        return this;
    }

    public AzBone addCube(GeoCube cube) {
        cubes.add(cube);
        return this;
    }

    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }

    public void updatePosition(float x, float y, float z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public String getName() { return name; }
    public AzBoneSnapshot getInitialAzSnapshot() { return initial; }
    public List<AzBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }

    @Override
    public String toString() {
        return "AzBone[" + name + "]";
    }
}
