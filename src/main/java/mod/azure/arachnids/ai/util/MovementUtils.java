package mod.azure.arachnids.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps direct steering safe: no walls above the step height, no deep drops, no fire or lava, and away
 * from lit explosives.
 */
public final class MovementUtils {
    /** Deepest drop (blocks) a step may take. */
    private static final int MAX_DROP = 3;
    /** How close (blocks) a lit explosive bends the wish. */
    private static final double DANGER_RADIUS = 6.0D;

    private MovementUtils() {}

    /**
     * The wish when the step ahead is safe, else the nearest safe turn of it (30-degree steps up to 150,
     * trying the side in {@code steerBias[0]} first and remembering the side taken), or {@link Vec3#ZERO}.
     */
    public static Vec3 findSafeMovement(Mob mob, Vec3 wish, int[] steerBias) {
        // A step that is already safe is returned as it is, so the stored side is left unchanged.
        if (isSafeStep(mob, wish)) return wish;
        // steerBias is a one-element array that the caller keeps between calls. A zero means no
        // side has been chosen yet, and +1 is tried first.
        int side = steerBias[0] != 0 ? steerBias[0] : 1;
        // Tries 30, 60, 90, 120 and 150 degrees. It never tries 180, so the mob never turns
        // straight back.
        for (int degrees = 30; degrees <= 150; degrees += 30) {
            for (int s : new int[] {side, -side}) {
                // Turns about the vertical axis, which keeps the wish's length.
                Vec3 turned = wish.yRot((float) Math.toRadians(degrees * s));
                if (isSafeStep(mob, turned)) {
                    steerBias[0] = s;
                    return turned;
                }
            }
        }
        // No safe turn was found, so the mob stands still this step.
        return Vec3.ZERO;
    }

    /** Bends the wish away from lit explosives close by, keeping its length. */
    public static Vec3 steerAwayFromDangerEntities(Mob mob, Vec3 wish) {
        Vec3 push = Vec3.ZERO;
        for (PrimedTnt tnt : mob.level().getEntitiesOfClass(PrimedTnt.class,
                mob.getBoundingBox().inflate(DANGER_RADIUS), PrimedTnt::isAlive)) {
            // Only horizontal distance counts, so an explosive directly above or below pushes
            // sideways by nothing.
            Vec3 away = mob.position().subtract(tnt.position()).multiply(1.0D, 0.0D, 1.0D);
            double distance = away.length();
            // Nearer explosives push harder, from 0 at the radius to 1 on top of the mob.
            if (distance < DANGER_RADIUS) {
                push = push.add(away.normalize().scale(1.0D - distance / DANGER_RADIUS));
            }
        }
        // Leaves the wish unchanged when nothing is near or the pushes cancel out.
        if (push.lengthSqr() < 1.0E-4D) return wish;
        double length = wish.length();
        // The push counts double against the unit wish. For example, a wish heading east with an
        // explosive 3 blocks north gives a push of 0.5 south, doubled to 1. The result points
        // south-east at 45 degrees, at the original speed.
        return wish.normalize().add(push.scale(2.0D)).normalize().scale(length);
    }

    /**
     * Probes the block column one block past the mob's front edge along {@code direction} (the centre line
     * only, which is enough even for wide mobs).
     */
    private static boolean isSafeStep(Mob mob, Vec3 direction) {
        // Reaches half the width plus one block. For a body 1.6 wide that is 1.8 blocks ahead.
        Vec3 probe = mob.position().add(direction.normalize().scale(mob.getBbWidth() / 2.0D + 1.0D));
        // Uses the mob's own height, so any vertical part of the direction is ignored.
        BlockPos feet = BlockPos.containing(probe.x, mob.getY(), probe.z);
        Level level = mob.level();
        // The step height is truncated. A step height of 1.0 gives 1, and 0.6 gives 0, which means
        // the block at feet level must be open.
        int step = (int) mob.maxUpStep();
        // The first level the mob cannot step onto must be open, or it is a wall.
        if (level.getBlockState(feet.above(step)).isSolid()) return false;
        // Scan down from the level a step up would put the feet in (fire there counts) to the ground.
        for (int dy = step; dy >= -1 - MAX_DROP; dy--) {
            BlockState state = level.getBlockState(feet.offset(0, dy, 0));
            // Hazards are checked before solidity, because lava and fire are not solid and would
            // otherwise be passed through.
            if (isHazard(state)) return false;
            if (state.isSolid()) return true;
        }
        // No ground within the allowed drop counts as a cliff.
        return false;
    }

    private static boolean isHazard(BlockState state) {
        return state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || state.is(Blocks.LAVA);
    }
}
