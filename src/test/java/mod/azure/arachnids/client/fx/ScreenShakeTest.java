/*
 * Tests the screen shake and the camera mixin. The first test puts a client level and local player
 * on the Minecraft singleton and puts back nulls in `finally`, so later tests do not inherit them.
 * It then checks that `ScreenShake.offsets` is non-null for every tick of each event's duration
 * and null right after. The second test reads the client mixins listed in the mixin config and
 * checks, by reflection, that each `@Shadow` and `@Inject` method matches a method declared on
 * Camera.
 */
package mod.azure.arachnids.client.fx;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;

class ScreenShakeTest {

    @Test
    void stompEmergenceAndImpactShakeTheNearbyCameraForTheirDuration() {
        ClientLevel level = new ClientLevel();
        Minecraft mc = Minecraft.getInstance();
        mc.level = level;
        mc.player = new LocalPlayer(level);
        try {
            Entity bug = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 20, 0, 0);
            bug.handleEntityEvent((byte) 70); // a stomp is felt within 16 blocks
            // The tanker bug at x = 20 is outside the 16-block stomp radius, so no shake starts.
            assertNull(ScreenShake.offsets(0));
            int[][] shakes = {{71, 40}, {72, 15}, {70, 12}}; // event, duration in ticks
            for (int[] shake : shakes) {
                // Before the stomp, the bug moves to x = 10, inside the 16-block radius.
                if (shake[0] == 70) bug.moveTo(10, 0, 0, 0, 0);
                (shake[0] == 72 ? TestWorld.spawn(level, EntityRegistry.PLASMA_SHELL.get(), 0, 10, 0) : bug).handleEntityEvent((byte) shake[0]);
                // The level ticks after each check, so `offsets` is checked at ticks 0 to
                // duration-1 and must be null after exactly `duration` ticks. For example, event
                // 72 gives 15 checks, then null.
                for (int t = 0; t < shake[1]; t++, level.tick()) {
                    assertNotNull(ScreenShake.offsets(0.5f), "event " + shake[0] + " at tick " + t);
                }
                assertNull(ScreenShake.offsets(0), "event " + shake[0]);
            }
        } finally {
            mc.level = null;
            mc.player = null;
        }
    }

    @Test
    void cameraMixinIsListedAndMatchesTheCamera() throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/arachnids.mixins.json"))).getAsJsonObject();
        for (var name : config.getAsJsonArray("client")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            for (Method m : mixin.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Shadow.class)) {
                    // `getDeclaredMethod` throws if Camera has no method with this name and these
                    // parameters, which fails the test. A method that exists must also return the
                    // same type.
                    assertEquals(m.getReturnType(), Camera.class.getDeclaredMethod(m.getName(), m.getParameterTypes()).getReturnType());
                }
                if (m.isAnnotationPresent(Inject.class)) {
                    Class<?>[] params = m.getParameterTypes();
                    for (String target : m.getAnnotation(Inject.class).method()) {
                        // An injected handler takes the target's parameters plus one trailing
                        // callback argument. `copyOf` drops that argument before the lookup, and
                        // the targeted Camera method must return void.
                        assertEquals(void.class, Camera.class.getDeclaredMethod(target,
                                Arrays.copyOf(params, params.length - 1)).getReturnType());
                    }
                }
            }
        }
    }
}
