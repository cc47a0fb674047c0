// Stand-in for the game's body rotation control: keeps the body turned with the entity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private final Mob mob;

    public BodyRotationControl(Mob mob) {
        this.mob = mob;
    }

    public void clientTick() {
        // Snaps the body to the yaw; the game turns it gradually within limits.
        mob.yBodyRot = mob.getYRot();
    }
}
