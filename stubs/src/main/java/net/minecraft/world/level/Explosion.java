// Stand-in for the game's explosion: hurts and throws the entities in range that its calculator allows,
// and clears blocks around the centre when its block interaction destroys.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator calculator;
    private final Vec3 center;
    private final float radius;
    private final boolean fire;
    private final boolean destroysBlocks;

    Explosion(Level level, @Nullable Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
              Vec3 center, float radius, boolean fire, boolean destroysBlocks) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource;
        this.calculator = calculator;
        this.center = center;
        this.radius = radius;
        this.fire = fire;
        this.destroysBlocks = destroysBlocks;
    }

    void explode() {
        double reach = radius * 2.0;
        for (Entity e : level.getEntities(source, new AABB(center, center).inflate(reach), Entity::isAlive)) {
            if (!calculator.shouldDamageEntity(this, e)) continue;
            double dist = Math.sqrt(e.distanceToSqr(center)) / reach;
            if (dist > 1.0) continue;
            // Exposure is all or nothing: a solid block between the blast and the body's centre shields it. The
            // ray runs from the body, so a block whose face the centre lies on (or a hair inside) shields nobody.
            Vec3 body = e.getBoundingBox().getCenter();
            HitResult hit = level.clip(new ClipContext(body, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
            boolean exposed = hit.getType() == HitResult.Type.MISS || hit.getLocation().distanceToSqr(center) < 1.0E-12;
            if (!exposed) continue;
            double impact = 1.0 - dist;
            e.hurt(damageSource, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            // The game scales this push by knockback resistance.
            Vec3 push = e.position().subtract(center).normalize().scale(impact);
            e.setDeltaMovement(e.getDeltaMovement().add(push));
        }
        if (destroysBlocks || fire) {
            int r = Mth.ceil(radius);
            BlockPos c = BlockPos.containing(center);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = c.offset(dx, dy, dz);
                if (Vec3.atCenterOf(p).distanceTo(center) > radius * 0.75) continue;
                // Every non-air block in range goes whatever its blast resistance, unlike the
                // game's rays.
                if (destroysBlocks && !level.getBlockState(p).isAir()) level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
                if (fire && level.random.nextInt(3) == 0 && BaseFireBlock.canBePlacedAt(level, p, null)
                        && level.getBlockState(p.below()).isSolid()) {
                    level.setBlockAndUpdate(p, BaseFireBlock.getState(level, p));
                }
            }
        }
    }
}
