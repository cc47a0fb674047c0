package mod.azure.arachnids.client.fx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Client-side trauma-based camera shake: additive and decaying. */
public final class ScreenShake {

    /**
     * One global envelope shared by every shake source. A new shake restarts it rather than
     * running alongside it.
     */
    private static float trauma;
    private static long endTime;
    private static long startTime;
    private static float startTrauma;

    private ScreenShake() {
    }

    /**
     * Adds {@code intensity} of trauma scaled by distance to the local player.
     */
    public static void addAt(Vec3 pos, float intensity, int durationTicks, double maxRange) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;
        if (maxRange <= 0) return;

        double dist = player.position().distanceTo(pos);
        if (dist >= maxRange) return;
        // Falloff is linear: at 4 blocks with maxRange 16 it is 0.75.
        float falloff = (float) (1.0 - (dist / maxRange));
        float amount = intensity * falloff;

        long now = mc.level.getGameTime();
        // Stack but cap the total trauma.
        float current = current(now, 0f);
        // Remaining trauma plus the new amount, capped at 2.5. For example, 1.8 left plus 1.2
        // gives 2.5.
        startTrauma = Math.min(2.5f, Math.max(current, 0f) + amount);
        startTime = now;
        // At least one tick, since current() treats a zero-length envelope as no shake.
        endTime = now + Math.max(1, durationTicks);
        trauma = startTrauma;
    }

    /** @return trauma at the given game time using the last-registered envelope. */
    private static float current(long gameTime, float partialTick) {
        if (gameTime >= endTime || endTime == startTime) return 0f;
        // Example: start 100, end 120, time 110 with partial 0.5 gives t = 0.525.
        float t = (gameTime - startTime + partialTick) / (float) (endTime - startTime);
        // Linear decay.
        return startTrauma * (1f - Mth.clamp(t, 0f, 1f));
    }

    /**
     * Camera shake offset as {yawDelta, pitchDelta}.
     * Returns null when there's no active shake.
     */
    public static float[] offsets(float partialTick) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return null;

        long now = level.getGameTime();
        trauma = current(now, partialTick);
        // Below this threshold the shake counts as finished and callers get null.
        if (trauma <= 0.001f) return null;

        float time = (now + partialTick) * 1.7f;
        // Trauma 0.5 gives 0.625; the 2.5 cap gives 15.625.
        float amplitude = trauma * trauma * 2.5f; // squared so it eases in
        // Slightly different frequencies per axis keeps it from feeling periodic.
        float yaw = (Mth.sin(time * 1.9f) + Mth.sin(time * 3.7f) * 0.5f) * amplitude;
        float pitch = (Mth.cos(time * 2.3f) + Mth.sin(time * 4.1f) * 0.5f) * amplitude;
        return new float[]{ yaw, pitch };
    }
}
