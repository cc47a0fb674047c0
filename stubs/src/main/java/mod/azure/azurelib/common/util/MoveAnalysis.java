// Stand-in for the maker's animation library: tracks an entity's horizontal movement between updates.
package mod.azure.azurelib.common.util;

import net.minecraft.world.entity.Entity;

public class MoveAnalysis {
    /** Horizontal blocks per update above which the entity counts as moving. */
    private static final double THRESHOLD = 0.015;

    private final Entity entity;
    private boolean hasLast;
    private double lastX, lastZ, speed;

    public MoveAnalysis(Entity entity) {
        this.entity = entity;
    }

    /** Call once per tick. */
    public void update() {
        double x = entity.getX();
        double z = entity.getZ();
        speed = hasLast ? Math.sqrt((x - lastX) * (x - lastX) + (z - lastZ) * (z - lastZ)) : 0;
        lastX = x;
        lastZ = z;
        hasLast = true;
    }

    public boolean isMovingHorizontally() {
        return speed > THRESHOLD;
    }
}
