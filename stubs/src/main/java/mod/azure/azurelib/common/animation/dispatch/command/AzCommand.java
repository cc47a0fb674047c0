// Stand-in for the maker's animation library: animation commands; sending one records, per entity, which
// animation was played or cancelled on which controller.
package mod.azure.azurelib.common.animation.dispatch.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public final class AzCommand {
    /** What {@link #lastPlayed} reports for a cancelled controller. */
    public static final String CANCEL = "cancel";

    private static final Map<Entity, List<String>> HISTORY = new WeakHashMap<>();

    private final String controller;
    private final String animation;

    private AzCommand(String controller, String animation) {
        this.controller = controller;
        this.animation = animation;
    }

    /**
     * The behaviour argument is ignored here, so the history cannot tell loop from play-once; the
     * library plays with it.
     */
    public static AzCommand create(String controller, String animation, AzPlayBehaviors behavior) {
        return new AzCommand(controller, animation);
    }

    public static ControllerBuilder controllerBuilder() {
        return new ControllerBuilder();
    }

    public void sendForEntity(Entity entity) {
        synchronized (AzCommand.class) {
            HISTORY.computeIfAbsent(entity, e -> new ArrayList<>()).add(controller + ":" + animation);
        }
    }

    /** Animation last played on the controller, {@link #CANCEL} if cancelled, or null if nothing was sent. */
    @Nullable
    public static synchronized String lastPlayed(Entity entity, String controller) {
        List<String> sent = HISTORY.getOrDefault(entity, List.of());
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).startsWith(controller + ":")) return sent.get(i).substring(controller.length() + 1);
        }
        return null;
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
            return new AzCommand(controller, CANCEL);
        }
    }
}
