/*
 * Defines the string names under which behaviours store and read shared values on a blackboard, so
 * separate behaviours that use the same constant reach the same entry. Some values carry a prefix
 * before a colon, which keeps those keys apart from unprefixed ones.
 */
package mod.azure.arachnids.ai.core;

/**
 * Blackboard keys shared between behaviours.
 */
public final class AiKeys {

    /**
     * Read back as a LivingEntity by the heavy attack and move actions; both treat a missing or
     * dead entity as having no target.
     */
    public static final String TARGET = "target";
    public static final String DIG_TARGET = "worker_dig_target";
    public static final String DIG_TIMER = "worker_dig_timer";
    public static final String LEAP_COOLDOWN = "leap_cooldown";
    public static final String TACTICAL_ORDER = "tactical_order";
    public static final String SURFACE_NAVIGATOR = "surface_navigator";
    public static final String LAST_KNOWN_TARGET_POS = "last_known_target_pos";
    public static final String HOPPER_COMBAT_MODE = "hopper:combat_mode";
    public static final String SWOOP_COOLDOWN = "hopper:swoop_cooldown";
    public static final String HOPPER_MELEE_COOLDOWN = "hopper:melee_cooldown";
    public static final String HOPPER_CRUISE_ALTITUDE = "hopper:cruise_altitude";
    public static final String CORNERED_ATTACK_COOLDOWN = "worker:cornered_attack_cooldown";
    public static final String IS_CORNERED = "worker:is_cornered";
    public static final String DESTINATION = "destination";
    public static final String WORKER_BUILD_TASK = "worker_build_task";
    public static final String WORKER_BUILD_TIMER = "worker_build_timer";
    public static final String SAPPER_CURRENT_BLOCK = "sapper_current_block";
    public static final String SAPPER_DIG_TIMER = "sapper_dig_timer";
    public static final String SAPPER_TARGET_SNAP = "sapper_target_snap";
    public static final String WALL_CRAWLING = "wall_crawling";
    public static final String DIG_BATCH_COUNT = "dig_batch_count";

    /**
     * The private constructor stops instances; the class only holds constants.
     */
    private AiKeys() {}
}
