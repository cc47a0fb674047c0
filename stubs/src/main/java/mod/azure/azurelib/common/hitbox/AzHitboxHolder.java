// Stand-in for the maker's animation library: an entity with per-bone hitboxes.
package mod.azure.azurelib.common.hitbox;

import net.minecraft.world.damagesource.DamageSource;

public interface AzHitboxHolder {
    AzHitboxSet getHitboxSet();

    /** Called before armor with the damage of a hit on one hitbox; returns the damage to apply. */
    default float onHitboxHit(AzHitboxHit hit, DamageSource source, float amount) {
        return amount;
    }
}
