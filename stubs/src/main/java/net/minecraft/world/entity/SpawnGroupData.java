// Stand-in for the game's spawn group data.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
