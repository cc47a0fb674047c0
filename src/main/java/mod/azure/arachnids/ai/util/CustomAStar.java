package mod.azure.arachnids.ai.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A* over standable block positions (solid below, open for the mob's height), moving to the 8 horizontal
 * neighbours with a step up or a short drop.
 */
public final class CustomAStar {
    /** Expanded-node cap, so a failing search stays cheap. */
    private static final int MAX_NODES = 2000;
    /** Deepest drop (blocks) one move may take. */
    private static final int MAX_DROP = 3;
    /**
     * Four straight moves, then four diagonals.
     */
    private static final int[][] DIRECTIONS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

    private record Node(BlockPos pos, double f) {}

    private CustomAStar() {}

    /**
     * The block path from {@code from} (first) to {@code to}, or to the reached position nearest {@code to}
     * when it can't be reached; empty when {@code from} has no ground within {@code range} below it.
     *
     * @param range   search range in blocks around {@code from}
     * @param maxStep highest step up per move
     */
    public static List<BlockPos> findPath(Mob mob, BlockPos from, BlockPos to, int range, int maxStep) {
        Level level = mob.level();
        // Headroom in whole blocks, rounded up and at least 1. For example, a mob 1.8 tall needs 2
        // open blocks.
        int height = Math.max(1, (int) Math.ceil(mob.getBbHeight()));
        // Standability is looked up many times per search, so it is cached.
        Map<BlockPos, Boolean> cache = new HashMap<>();
        // The cache lives for one search only, so world changes between calls are seen.
        Predicate<BlockPos> canStand = pos -> cache.computeIfAbsent(pos, p -> standable(level, p, height));

        // A mob in mid-air starts from the ground below it.
        BlockPos start = from;
        // Ground exactly range blocks below is still found. With range 10 and from at y = 10, y =
        // 0 is tested when i is 10. From y = 11 the result is empty.
        for (int i = 0; !canStand.test(start); i++) {
            if (i >= range) return Collections.emptyList();
            start = start.below();
        }

        Map<BlockPos, Double> cost = new HashMap<>();
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        Set<BlockPos> closed = new HashSet<>();
        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(Node::f));
        cost.put(start, 0.0D);
        open.add(new Node(start, distance(start, to)));
        // The closest expanded position so far. It becomes the path's end when the goal is not
        // reached.
        BlockPos best = start;

        // Stops after 2000 distinct positions have been expanded.
        while (!open.isEmpty() && closed.size() < MAX_NODES) {
            BlockPos pos = open.poll().pos();
            // Stale queue entries of an already expanded position are skipped.
            if (!closed.add(pos)) continue;
            // Strict < keeps the earlier position on ties.
            if (distance(pos, to) < distance(best, to)) best = pos;
            if (pos.equals(to)) break;
            for (int[] d : DIRECTIONS) {
                BlockPos next = neighbour(canStand, pos, d[0], d[1], maxStep);
                // The range box is horizontal only and is centred on start, which may lie below
                // from. For example, range 16 gives a 33 by 33 column. Height is limited only by
                // each move's step.
                if (next == null || closed.contains(next)
                        || Math.abs(next.getX() - start.getX()) > range || Math.abs(next.getZ() - start.getZ()) > range) {
                    continue;
                }
                // Diagonals cost more, and so does every block climbed or dropped.
                double g = cost.get(pos) + (d[0] != 0 && d[1] != 0 ? 1.414D : 1.0D) + Math.abs(next.getY() - pos.getY()) * 0.5D;
                // Only a cheaper route enqueues the position again; the older entry is skipped
                // when polled.
                if (g < cost.getOrDefault(next, Double.MAX_VALUE)) {
                    cost.put(next, g);
                    parent.put(next, pos);
                    open.add(new Node(next, g + distance(next, to)));
                }
            }
        }

        List<BlockPos> path = new ArrayList<>();
        // Walks the parent links back from best. start has no parent, so the path begins with it.
        // If best is start, the path is start alone.
        for (BlockPos p = best; p != null; p = parent.get(p)) {
            path.add(p);
        }
        Collections.reverse(path);
        return path;
    }

    /** The standable position beside {@code pos}: level first, then stepping up, then dropping. */
    @Nullable
    private static BlockPos neighbour(Predicate<BlockPos> canStand, BlockPos pos, int dx, int dz, int maxStep) {
        // i runs 0, 1..maxStep (up), then -1..-MAX_DROP (down).
        for (int i = 0; i <= maxStep + MAX_DROP; i++) {
            // With maxStep 1, i = 0, 1, 2, 3, 4 gives dy = 0, 1, -1, -2, -3. A level spot is
            // preferred over climbing, and climbing over dropping.
            BlockPos candidate = pos.offset(dx, i <= maxStep ? i : maxStep - i, dz);
            if (canStand.test(candidate)) return candidate;
        }
        return null;
    }

    private static boolean standable(Level level, BlockPos pos, int height) {
        // Needs a solid block below and height non-solid blocks from pos upward. For example,
        // height 2 checks pos and pos.above(1).
        if (!level.getBlockState(pos.below()).isSolid()) return false;
        for (int h = 0; h < height; h++) {
            if (level.getBlockState(pos.above(h)).isSolid()) return false;
        }
        return true;
    }

    private static double distance(BlockPos a, BlockPos b) {
        // Euclidean distance, including the vertical part.
        return Math.sqrt(a.distSqr(b));
    }
}
