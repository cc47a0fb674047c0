package mod.azure.arachnids.ai.util;

import java.util.function.Predicate;

import mod.azure.arachnids.util.ModTags;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * Target rules shared by the targeting and the trees.
 */
public final class TargetingUtils {
    private TargetingUtils() {}

    /** Rules every tree re-checks: a live, enemy-able non-arachnid other than the mob, and no creative or spectating player. */
    public static Predicate<LivingEntity> baseValid(Mob mob) {
        // The mob itself is excluded by reference. Arachnids are excluded by tag only, so a type
        // missing from the tag data would still be targeted.
        return entity -> entity != mob && entity.isAlive() && !entity.isSpectator()
                && !(entity instanceof Player player && player.isCreative())
                && !entity.getType().is(ModTags.ARACHNIDS)
                && entity.canBeSeenAsEnemy();
    }

    /** {@link #baseValid} plus line of sight, for picking new targets. */
    public static Predicate<LivingEntity> validTarget(Mob mob) {
        // Line of sight is kept out of baseValid, so a held target stays valid while it is out of
        // view.
        return baseValid(mob).and(mob::hasLineOfSight);
    }
}
