// Stand-in for the game's armor rule.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
    private CombatRules() {
    }

    /** Armor soaks up to 80% (at 20 effective points, 4% a point); toughness keeps big hits from piercing armor. */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float toughnessFactor = 2.0F + toughness / 4.0F;
        float effective = Mth.clamp(armor - damage / toughnessFactor, armor * 0.2F, 20.0F);
        // Skips the game's weapon-enchantment armor adjustment.
        return damage * (1.0F - effective / 25.0F);
    }
}
