/*
 * Runs one scripted encounter from the command line: initialises the mod, lays a stone floor,
 * spawns the chosen bug at the origin and a survival player `distance` blocks down the z axis,
 * then ticks the world up to `ticks` times. Each tick compares the bug's target, a state string,
 * the bug's animation command history, the level's sound list, freshly launched plasma projectiles
 * and the player's health with what it saw before, and prints only what changed. The loop ends
 * early when the player dies.
 */
package example;

import java.util.List;
import java.util.Map;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.entity.projectile.ArachnidPlasmaProjectile;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Plays the host's part for one encounter: starts the mod as the loader would, builds a flat stone world
 * with the stand-ins, spawns one bug and a survival player, ticks the world and prints what happens.
 *
 * <p>Arguments: {@code tanker|plasma|scorpion|chariot} {@code distance} {@code ticks}.
 */
public final class ArachnidsExample {

    private ArachnidsExample() {
    }

    public static void main(String[] args) {
        // Missing arguments fall back to a tanker, 12 blocks and 300 ticks; a non-numeric distance
        // or tick count throws NumberFormatException.
        String kind = args.length > 0 ? args[0] : "tanker";
        double distance = args.length > 1 ? Double.parseDouble(args[1]) : 12.0;
        int ticks = args.length > 2 ? Integer.parseInt(args[2]) : 300;

        // Runs first because the entity types fetched below come from EntityRegistry, which
        // onInitialize sets up.
        new CommonMod().onInitialize();
        ServerLevel level = new ServerLevel();
        // x and z run from -80 to 80 inclusive, so the floor is 161 by 161 blocks at y = -1, just
        // under the spawn height of 0.
        for (int x = -80; x <= 80; x++) {
            for (int z = -80; z <= 80; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        Map<String, EntityType<? extends Mob>> types = Map.of("tanker", EntityRegistry.TANKER_BUG.get(),
                "plasma", EntityRegistry.PLASMA_BUG.get(), "scorpion", EntityRegistry.SCORPION_BUG.get(),
                "chariot", EntityRegistry.CHARIOT_BUG.get());
        // A kind that is not one of the four keys makes types.get return null, so this line throws
        // NullPointerException.
        Mob bug = types.get(kind).create(level);
        bug.moveTo(0, 0, 0, 0, 0);
        level.addFreshEntity(bug);
        Player player = new Player(level);
        // Yaw 180 faces negative z, toward the bug at the origin.
        player.moveTo(0, 0, distance, 180, 0);
        level.addFreshEntity(player);
        System.out.printf("%s at %s, player at %s (health %.1f)%n", kind, bug.position(), player.position(), player.getHealth());

        LivingEntity target = null;
        String state = "";
        float health = player.getHealth();
        int sounds = 0;
        List<String> history = List.of();
        for (int t = 1; t <= ticks; t++) {
            level.tick();
            // Compared by reference, so any switch of target, including back to none, is printed
            // once.
            if (bug.getTarget() != target) {
                target = bug.getTarget();
                System.out.printf("[%4d] target: %s%n", t, target == null ? "none" : target);
            }
            String now = stateOf(bug);
            if (!now.equals(state)) {
                state = now;
                System.out.printf("[%4d] state: %s%n", t, state);
            }
            List<String> sent = AzCommand.history(bug);
            // Prints only commands added since the last tick: with 3 seen before and 5 now,
            // entries 3 and 4 are printed. Math.min keeps the start index in range if the list got
            // shorter.
            for (String command : sent.subList(Math.min(history.size(), sent.size()), sent.size())) {
                System.out.printf("[%4d] animation %s%n", t, command);
            }
            history = sent;
            // `sounds` holds the index of the first sound not yet printed.
            for (Level.PlayedSound sound : level.sounds.subList(sounds, level.sounds.size())) {
                System.out.printf("[%4d] sound %s at %s%n", t, sound.sound().getLocation(), sound.pos());
            }
            sounds = level.sounds.size();
            // Only projectiles in their first tick match, so each shot is reported once; the
            // search box reaches 200 blocks beyond the bug.
            for (ArachnidPlasmaProjectile shot : level.getEntitiesOfClass(ArachnidPlasmaProjectile.class,
                    bug.getBoundingBox().inflate(200), p -> p.tickCount == 1)) {
                System.out.printf("[%4d] projectile %s launched, motion %s%n", t, shot.getType(), shot.getDeltaMovement());
            }
            if (player.getHealth() != health) {
                health = player.getHealth();
                System.out.printf("[%4d] player health %.1f (%s)%n", t, health, player.getLastDamageSource());
            }
            // Every 20 ticks, one second at the standard rate.
            if (t % 20 == 0) {
                System.out.printf("[%4d] %s at %s, %.1f blocks from the player%n", t, kind, bug.position(), bug.distanceTo(player));
            }
            if (!player.isAlive()) {
                System.out.printf("[%4d] the player died%n", t);
                break;
            }
        }
    }

    private static String stateOf(Mob bug) {
        String base = bug.isAggressive() ? "aggressive" : "calm";
        if (bug instanceof TankerBug tanker) {
            // A burrowed tanker is reported as burrowed even if it is also emerging.
            return base + (tanker.isBurrowed() ? ", burrowed" : tanker.isEmerging() ? ", emerging" : "");
        }
        if (bug instanceof PlasmaBug plasma && plasma.isAttackGlowing()) {
            return base + ", charging";
        }
        return base;
    }
}
