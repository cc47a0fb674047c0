/*
 * Tests animation names recorded by `AzCommand.lastPlayed`. On a client level, each heavy bug type
 * must play "idle" when still, "walk" after three ticks of horizontal movement and "death" at zero
 * health. On a server, a scorpion bug near a player plays "normal_attack" and a plasma bug 30
 * blocks away plays "ranged". A 20-point hit after a hitbox is published switches the plasma bug's
 * attack controller to "cancel".
 */
package mod.azure.arachnids.client;

import static mod.azure.arachnids.registry.EntityRegistry.*;
import static mod.azure.azurelib.common.animation.dispatch.command.AzCommand.lastPlayed;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.heavy.HeavyArachnid;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.azurelib.common.hitbox.AzHitboxes;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class ClientAnimationTest {

    @Test
    void clientPlaysIdleWalkDeathAndServerAttacksPlayOrCancel() {
        ClientLevel client = new ClientLevel();
        TestWorld.floor(client, 12);
        for (var type : List.of(TANKER_BUG.get(), PLASMA_BUG.get(), SCORPION_BUG.get())) {
            HeavyArachnid bug = TestWorld.spawn(client, type, 0, 0, 0);
            TestWorld.tick(client, 2);
            assertEquals("idle", lastPlayed(bug, "base_controller"));
            for (int i = 0; i < 3; i++) {
                // Movement is set again before each of the three ticks, so every tick sees 0.3
                // along x.
                bug.setDeltaMovement(0.3, -0.08, 0);
                client.tick();
            }
            assertEquals("walk", lastPlayed(bug, "base_controller"));
            bug.setHealth(0);
            client.tick();
            assertEquals("death", lastPlayed(bug, "base_controller"));
        }

        ServerLevel server = TestWorld.flat(40);
        Player player = TestWorld.player(server, 0, 0);
        // At yaw 180 the scorpion at z = 3 faces -z, toward the player at the origin.
        ScorpionBug scorpion = TestWorld.spawn(server, SCORPION_BUG.get(), 0, 3, 180);
        PlasmaBug plasma = TestWorld.spawn(server, PLASMA_BUG.get(), 0, -30, 0);
        // This ticks for up to 100 ticks and stops as soon as the plasma bug's attack controller
        // has played anything. The scorpion's controller is checked at that same moment.
        for (int i = 0; i < 100 && lastPlayed(plasma, "attack_controller") == null; i++) {
            server.tick();
        }
        assertEquals("normal_attack", lastPlayed(scorpion, "attack_controller"));
        assertEquals("ranged", lastPlayed(plasma, "attack_controller"));
        // The box named "Butt" spans the plasma bug's whole bounding box, so the following hit
        // lies inside it wherever it lands.
        AzHitboxes.publish(plasma, Map.of("Butt", AzOrientedBox.of(plasma.getBoundingBox())));
        plasma.hurt(plasma.damageSources().mobAttack(player), 20);
        server.tick();
        assertEquals("cancel", lastPlayed(plasma, "attack_controller"));
    }
}
