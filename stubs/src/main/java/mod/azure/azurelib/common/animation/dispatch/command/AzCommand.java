// Stand-in for the maker's animation library: animation commands; sending one records, per entity and
// controller, what was last played or cancelled.
package mod.azure.azurelib.common.animation.dispatch.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public final class AzCommand {
    /** What {@link #lastPlayed} reports for a cancelled controller. */
    public static final String CANCEL = "cancel";

    private record Sent(String animation, @Nullable AzPlayBehaviors behavior) {
    }

    private static final Map<Entity, Map<String, Sent>> LAST = new WeakHashMap<>();
    private static final Map<Entity, List<String>> HISTORY = new WeakHashMap<>();

    private final String controller;
    private final String animation;
    @Nullable
    private final AzPlayBehaviors behavior;

    private AzCommand(String controller, String animation, @Nullable AzPlayBehaviors behavior) {
        this.controller = controller;
        this.animation = animation;
        this.behavior = behavior;
    }

    public static AzCommand create(String controller, String animation, AzPlayBehaviors behavior) {
        return new AzCommand(controller, animation, behavior);
    }

    public static ControllerBuilder controllerBuilder() {
        return new ControllerBuilder();
    }

    public void sendForEntity(Entity entity) {
        synchronized (AzCommand.class) {
            LAST.computeIfAbsent(entity, e -> new HashMap<>()).put(controller, new Sent(animation, behavior));
            HISTORY.computeIfAbsent(entity, e -> new ArrayList<>()).add(controller + ":" + animation);
        }
    }

    /** Animation last played on the controller, {@link #CANCEL} if cancelled, or null if nothing was sent. */
    @Nullable
    public static synchronized String lastPlayed(Entity entity, String controller) {
        Sent sent = LAST.getOrDefault(entity, Map.of()).get(controller);
        return sent == null ? null : sent.animation();
    }

    /** Play behaviour of the last command on the controller (null if none or cancelled). */
    @Nullable
    public static synchronized AzPlayBehaviors lastBehavior(Entity entity, String controller) {
        Sent sent = LAST.getOrDefault(entity, Map.of()).get(controller);
        return sent == null ? null : sent.behavior();
    }

    /** Every command sent for the entity, oldest first, as "controller:animation" (or "controller:cancel"). */
    public static synchronized List<String> history(Entity entity) {
        return List.copyOf(HISTORY.getOrDefault(entity, List.of()));
    }

    public static final class ControllerBuilder {
        private String controller;

        public ControllerBuilder cancel(String controller) {
            this.controller = controller;
            return this;
        }

        public AzCommand build() {
            return new AzCommand(controller, CANCEL, null);
        }
    }
}
