// Stand-in for the game's block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    /** The face a ray moving along the axis with this sign enters through. */
    public static Direction entered(int axis, double delta) {
        return switch (axis) {
            case 0 -> delta > 0 ? WEST : EAST;
            case 1 -> delta > 0 ? DOWN : UP;
            default -> delta > 0 ? NORTH : SOUTH;
        };
    }
}
