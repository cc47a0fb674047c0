// Stand-in for the maker's animation library: a bone's saved rotation and position offset.
package mod.azure.azurelib.common.model;

public final class AzBoneSnapshot {
    private final float rotX, rotY, rotZ, offsetX, offsetY, offsetZ;

    public AzBoneSnapshot(float rotX, float rotY, float rotZ, float offsetX, float offsetY, float offsetZ) {
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getOffsetX() { return offsetX; }
    public float getOffsetY() { return offsetY; }
    public float getOffsetZ() { return offsetZ; }
}
