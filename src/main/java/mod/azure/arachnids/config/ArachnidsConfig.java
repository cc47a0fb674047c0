/*
 * Groups the tuning into one object per heavy tier. Each tier class starts from the shared base
 * values and its constructor overwrites a few: the base field initialisers run first, then the
 * subclass constructor body replaces them.
 */
package mod.azure.arachnids.config;

/**
 * Tuning for the heavy arachnids. Plain public fields, read live by the mobs and their actions.
 * Ranges are in blocks, times in ticks.
 */
public class ArachnidsConfig {

    /**
     * Each tier gets its own instance, so editing one tier never changes another.
     */
    public TankerConfigs tankerBug = new TankerConfigs();
    public PlasmaConfigs plasmaBug = new PlasmaConfigs();
    public ScorpionConfigs scorpionBug = new ScorpionConfigs();

    /** Settings every heavy tier has. */
    public static class HeavyBugConfigs {
        public float health = 250.0F;
        public float armor = 16.0F;
        public float armorToughness = 8.0F;
        public double knockbackResistance = 1.0D;
        public double moveSpeed = 0.18D;
        /** Degrees per tick. */
        public float turnSpeed = 6.0F;
        /**
         * Pursuit outranges detection in every tier: 48 against 32 here, and 80 against 64 for the
         * plasma bug.
         */
        public double detectionRange = 32.0D;
        public double pursuitRange = 48.0D;
        /**
         * 20 ticks is one second at the game's standard 20 ticks per second.
         */
        public int retargetInterval = 20;
        public float explosionDamageMultiplier = 0.5F;
        public float rearDamageMultiplier = 1.5F;
        public float sideDamageMultiplier = 1.25F;
        public boolean pushSmallEntities = true;
        public double pushStrength = 0.4D;
        public float pushMaxEntityWidth = 1.5F;
    }

    public static class TankerConfigs extends HeavyBugConfigs {
        public float weakPointMultiplier = 2.0F;
        public float weakPointArmorBypass = 0.5F;
        public float emergeShakeIntensity = 1.0F;
        public double emergeShakeRadius = 32.0D;

        public boolean burrowEnabled = true;
        public boolean reburrowWhenIdle = true;
        public int burrowIdleTicks = 600;
        public double burrowTriggerRange = 8.0D;
        public float burrowAmbushSpawnChance = 0.5F;

        /**
         * A 60-tick cooldown is 3 seconds; the flame's 100 ticks is 5.
         */
        public int stompCooldown = 60;
        public double stompTriggerRange = 3.0D;
        public double stompRadius = 6.0D;
        public float stompDamage = 14.0F;
        public double stompKnockback = 1.2D;

        public int flameCooldown = 100;
        public double flameMinRange = 4.0D;
        public double flameRange = 16.0D;
        /** Degrees per tick the jet turns toward the target. */
        public float flameAimSpeed = 4.0F;
        /**
         * The 4-degree aim speed above needs about 23 ticks to swing the jet 90 degrees.
         */
        public float flameSweepAngle = 20.0F;
        public int flameDamageInterval = 5;
        public float flameDamage = 4.0F;
        public float flameIgniteSeconds = 5.0F;
        public boolean flameIgnitesBlocks = true;

        /**
         * The tanker ends at 300 health, 20 armor, 10 toughness, 0.16 speed and 5 degrees per
         * tick, so a half turn takes 36 ticks; every other base value stays.
         */
        public TankerConfigs() {
            health = 300.0F;
            armor = 20.0F;
            armorToughness = 10.0F;
            moveSpeed = 0.16D;
            turnSpeed = 5.0F;
        }
    }

    public static class PlasmaConfigs extends HeavyBugConfigs {
        public int artilleryCooldown = 100;
        /**
         * The artillery band of 16 to 48 blocks lies inside this tier's 64-block detection range.
         */
        public double artilleryMinRange = 16.0D;
        public double artilleryMaxRange = 48.0D;
        public float artilleryDirectDamage = 20.0F;
        public float artilleryExplosionPower = 3.0F;
        public boolean artilleryBreaksBlocks = true;
        public boolean artillerySetsFire = false;
        public double artilleryFlightTicksBase = 20.0D;
        public double artilleryFlightTicksPerBlock = 0.8D;

        /** Extra damage taken on the plasma sac while charging, and the tally that interrupts the charge. */
        public float chargingAbdomenMultiplier = 1.5F;
        public float chargeInterruptDamage = 20.0F;

        public boolean callForProtection = true;
        public double protectionCallRadius = 32.0D;

        public boolean defensivePulseEnabled = true;
        public double defensivePulseRange = 4.0D;
        public int defensivePulseCooldown = 100;
        public float defensivePulseDamage = 8.0F;

        public double leashRadius = 10.0D;

        /**
         * The plasma bug keeps the base 250 health but has less armor (14), is the slowest tier at
         * 0.14, and detects from 64 blocks.
         */
        public PlasmaConfigs() {
            armor = 14.0F;
            moveSpeed = 0.14D;
            turnSpeed = 4.0F;
            detectionRange = 64.0D;
            pursuitRange = 80.0D;
        }
    }

    public static class ScorpionConfigs extends HeavyBugConfigs {
        public int sharedAttackLockout = 20;

        public int pincerCooldown = 30;
        public double pincerEngageRange = 4.5D;
        public float pincerDamage = 6.0F;
        public float combinedPincerMultiplier = 1.5F;
        public double pincerKnockback = 0.8D;

        public int plasmaCooldown = 80;
        public double plasmaMinRange = 8.0D;
        /**
         * A bolt at the 1.6 blocks per tick below covers this 28-block reach in about 18 ticks of
         * straight flight.
         */
        public double plasmaMaxRange = 28.0D;
        /** Blocks per tick. */
        public double plasmaSpeed = 1.6D;
        public float plasmaDirectDamage = 8.0F;
        public float plasmaExplosionPower = 1.5F;
        public boolean plasmaBreaksBlocks = false;

        /**
         * The scorpion trades health (220) for the fastest speed, 0.22, and the quickest turn, 8
         * degrees per tick; armor stays at the base 16.
         */
        public ScorpionConfigs() {
            health = 220.0F;
            moveSpeed = 0.22D;
            turnSpeed = 8.0F;
        }
    }
}
