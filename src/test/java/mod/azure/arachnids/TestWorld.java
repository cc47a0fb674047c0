/*
 * Sets up the test worlds. The static block starts the mod once, the first time the class is used.
 * `flat` and `floor` lay a stone floor at y = -1. `spawn` and `player` put entities at y = 0 so
 * they stand on that floor, and `tick` advances a level a given number of times. Every fixture
 * here is built on these helpers.
 */
package mod.azure.arachnids;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** The mod started once, and flat stone worlds (floor at y = -1) with entities placed in them. */
public final class TestWorld {

    static {
        // This runs during class initialisation, so the mod is initialised before any helper below
        // can build a level or spawn an entity.
        new CommonMod().onInitialize();
    }

    private TestWorld() {
    }

    public static ServerLevel flat(int radius) {
        ServerLevel level = new ServerLevel();
        floor(level, radius);
        return level;
    }

    public static void floor(Level level, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // The floor covers (2r+1)² blocks. For example, radius 2 covers x and z from -2 to
                // 2, which is 25 blocks.
                level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
    }

    public static <T extends Entity> T spawn(Level level, EntityType<T> type, double x, double z, float yaw) {
        T entity = type.create(level);
        entity.moveTo(x, 0, z, yaw, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    public static Player player(Level level, double x, double z) {
        Player player = new Player(level);
        player.moveTo(x, 0, z, 0, 0);
        level.addFreshEntity(player);
        return player;
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
