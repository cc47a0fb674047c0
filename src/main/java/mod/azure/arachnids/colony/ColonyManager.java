/*
 * Keeps one process-wide list of colonies: create adds one and returns it, and colonyOf finds a
 * mob's colony by asking each in creation order.
 */
package mod.azure.arachnids.colony;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the bug colonies.
 */
public final class ColonyManager {
    private static final ColonyManager INSTANCE = new ColonyManager();

    private final List<BugColony> colonies = new ArrayList<>();

    private ColonyManager() {}

    public static ColonyManager get() {
        return INSTANCE;
    }

    public BugColony create(BlockPos home, double radius) {
        BugColony colony = new BugColony(home, radius);
        colonies.add(colony);
        return colony;
    }

    /** The mob's colony, or null. */
    @Nullable
    public BugColony colonyOf(Mob mob) {
        for (BugColony colony : colonies) {
            // The first colony holding the mob wins, so a mob added to two colonies reports the
            // older one.
            if (colony.isMember(mob)) return colony;
        }
        return null;
    }
}
