// Stand-in for the game's damage type.
package net.minecraft.world.damagesource;

/**
 * Only msgId, unlike the game's fuller record.
 */
public record DamageType(String msgId) {
}
