package mod.azure.arachnids.ai.util;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Picks the nearest valid target within {@code range} blocks, or null.
 */
public final class NearestHostileTargetSelector<E extends Mob> implements Function<E, LivingEntity> {
    private final double range;

    public NearestHostileTargetSelector(double range) {
        this.range = range;
    }

    /**
     * The inflated box is a cube, so the distance test drops entities in its corners. The result
     * is null when nothing qualifies.
     */
    @Override
    public LivingEntity apply(E mob) {
        // Compares squared distances, so no square root is taken for each entity.
        double rangeSqr = range * range;
        // This predicate includes a line-of-sight ray, which is why the cheaper range test comes
        // first.
        Predicate<LivingEntity> valid = TargetingUtils.validTarget(mob);
        // The cheap distance test runs before the line-of-sight ray in validTarget.
        return mob.level()
                .getEntitiesOfClass(LivingEntity.class, mob.getBoundingBox().inflate(range),
                        e -> mob.distanceToSqr(e) <= rangeSqr && valid.test(e))
                .stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr))
                .orElse(null);
    }
}
