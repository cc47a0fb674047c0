// Stand-in for the maker's animation library: a world-space oriented box (center, unit axes, half extents).
package mod.azure.azurelib.common.hitbox;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record AzOrientedBox(Vec3 center, Vec3 axisX, Vec3 axisY, Vec3 axisZ, double halfExtentX, double halfExtentY,
        double halfExtentZ) {
    private static final double EPS = 1.0E-9;

    /** The same space as an axis-aligned box. */
    public static AzOrientedBox of(AABB box) {
        return new AzOrientedBox(box.getCenter(), new Vec3(1, 0, 0), new Vec3(0, 1, 0), new Vec3(0, 0, 1),
                (box.maxX - box.minX) / 2, (box.maxY - box.minY) / 2, (box.maxZ - box.minZ) / 2);
    }

    public boolean contains(Vec3 point) {
        Vec3 d = point.subtract(center);
        return Math.abs(d.dot(axisX)) <= halfExtentX + EPS && Math.abs(d.dot(axisY)) <= halfExtentY + EPS
                && Math.abs(d.dot(axisZ)) <= halfExtentZ + EPS;
    }

    /** Separating-axis test against an axis-aligned box (face axes of both plus the nine edge cross products). */
    public boolean intersects(AABB box) {
        double[][] u = {vec(axisX), vec(axisY), vec(axisZ)};
        double[] e = {halfExtentX, halfExtentY, halfExtentZ};
        double[] h = {(box.maxX - box.minX) / 2, (box.maxY - box.minY) / 2, (box.maxZ - box.minZ) / 2};
        double[] t = {(box.minX + box.maxX) / 2 - center.x, (box.minY + box.maxY) / 2 - center.y,
                (box.minZ + box.maxZ) / 2 - center.z};
        double[][] world = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
        for (int i = 0; i < 3; i++) {
            if (separates(world[i], u, e, h, t) || separates(u[i], u, e, h, t)) return false;
        }
        for (double[] a : u) {
            for (double[] w : world) {
                double[] l = {a[1] * w[2] - a[2] * w[1], a[2] * w[0] - a[0] * w[2], a[0] * w[1] - a[1] * w[0]};
                if (dot(l, l) > EPS && separates(l, u, e, h, t)) return false;
            }
        }
        return true;
    }

    /** World-axis bounds of this box. */
    public AABB bounds() {
        double ex = Math.abs(axisX.x) * halfExtentX + Math.abs(axisY.x) * halfExtentY + Math.abs(axisZ.x) * halfExtentZ;
        double ey = Math.abs(axisX.y) * halfExtentX + Math.abs(axisY.y) * halfExtentY + Math.abs(axisZ.y) * halfExtentZ;
        double ez = Math.abs(axisX.z) * halfExtentX + Math.abs(axisY.z) * halfExtentY + Math.abs(axisZ.z) * halfExtentZ;
        return new AABB(center.x - ex, center.y - ey, center.z - ez, center.x + ex, center.y + ey, center.z + ez);
    }

    private static boolean separates(double[] l, double[][] u, double[] e, double[] h, double[] t) {
        double ra = e[0] * Math.abs(dot(u[0], l)) + e[1] * Math.abs(dot(u[1], l)) + e[2] * Math.abs(dot(u[2], l));
        double rb = h[0] * Math.abs(l[0]) + h[1] * Math.abs(l[1]) + h[2] * Math.abs(l[2]);
        return Math.abs(dot(t, l)) > ra + rb;
    }

    private static double[] vec(Vec3 v) {
        return new double[] {v.x, v.y, v.z};
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }
}
