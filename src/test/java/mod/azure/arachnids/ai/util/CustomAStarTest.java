/*
 * Tests the path finder around a wall. A wall three blocks high stands across x = 3 for z -6 to 6,
 * and the test asks CustomAStar for a route from (0,0,0) to (6,0,0) with a step of 2. The path
 * must start and end at those points, and each node must move at most one block in x and in z
 * while staying at y 0. At least one node must lie beyond |z| = 6, which proves the route went
 * round an end of the wall.
 */
package mod.azure.arachnids.ai.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CustomAStarTest {

    @Test
    void goesRoundAWall() {
        ServerLevel level = TestWorld.flat(12);
        // Three blocks high: more than the step of two.
        for (int z = -6; z <= 6; z++) {
            for (int y = 0; y < 3; y++) level.setBlock(new BlockPos(3, y, z), Blocks.STONE.defaultBlockState(), 3);
        }
        // The block centre (0.5, 0.5) puts the mob inside the start block (0,0,0).
        ChariotBug mob = TestWorld.spawn(level, EntityRegistry.CHARIOT_BUG.get(), 0.5, 0.5, 0);
        BlockPos from = new BlockPos(0, 0, 0), to = new BlockPos(6, 0, 0);
        List<BlockPos> path = CustomAStar.findPath(mob, from, to, 64, 2);
        assertEquals(from, path.get(0));
        assertEquals(to, path.get(path.size() - 1));
        for (int i = 1; i < path.size(); i++) {
            BlockPos a = path.get(i - 1), b = path.get(i);
            assertTrue(Math.abs(a.getX() - b.getX()) <= 1 && Math.abs(a.getZ() - b.getZ()) <= 1 && b.getY() == 0, path.toString());
        }
        // The wall covers z -6 to 6 and is too high to step over, so any node with |z| > 6 shows
        // the route went round it.
        assertTrue(path.stream().anyMatch(p -> Math.abs(p.getZ()) > 6), path.toString());
    }
}
