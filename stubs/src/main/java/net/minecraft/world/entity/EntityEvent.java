// Stand-in for the game's entity event ids.
package net.minecraft.world.entity;

public final class EntityEvent {
    public static final byte POOF = 60;

    private EntityEvent() {
    }
}
