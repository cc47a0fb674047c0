/*
 * Tests the brain runtime's action lifecycle with a scripted selector. The selector returns
 * whatever action sits in a one-element array, so a test can swap actions between ticks. Each Step
 * logs its start, tick and stop calls into the shared log. The selector also logs whether cooldown
 * "a" is ready. The asserted log therefore shows the exact order of selection, start, tick and
 * stop across brain ticks.
 */
package mod.azure.arachnids.ai.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.ai.util.TargetingSystem;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.arachnids.registry.EntityRegistry;

import org.junit.jupiter.api.Test;

class MobBrainRuntimeTest {

    /**
     * JUnit creates a new test instance for each test method by default, so each test starts with
     * an empty log.
     */
    private final List<String> log = new ArrayList<>();

    /** Logs its calls; RUNNING for {@code runs} ticks per run, then SUCCESS. */
    private final class Step implements Action<ChariotBug> {
        final String name;
        final int priority, runs;
        final boolean interruptible;
        int ticks;

        Step(String name, int priority, int runs, boolean interruptible) {
            this.name = name;
            this.priority = priority;
            this.runs = runs;
            this.interruptible = interruptible;
        }

        public void start(ChariotBug mob, Blackboard bb, Cooldowns cd) {
            ticks = 0;
            // Each start sets a cooldown under the step's own name for 3 ticks. The selector only
            // reads the one named "a".
            cd.set(name, 3);
            log.add(name + " start");
        }

        public ActionStatus tick(ChariotBug mob, Blackboard bb, Cooldowns cd) {
            log.add(name + " tick");
            // The pre-increment means a step reports RUNNING `runs` times and then SUCCESS. With
            // runs 1, the first tick gives 1 > 1, which is false (RUNNING), and the second gives 2
            // > 1 (SUCCESS).
            return ++ticks > runs ? ActionStatus.SUCCESS : ActionStatus.RUNNING;
        }

        public void stop(ChariotBug mob, Blackboard bb, ActionStatus status) {
            log.add(name + " stop " + status);
        }

        public boolean isInterruptible() {
            return interruptible;
        }

        public int priority() {
            return priority;
        }
    }

    private MobBrainRuntime<ChariotBug> brain(Action<ChariotBug>[] choice) {
        ChariotBug mob = TestWorld.spawn(TestWorld.flat(2), EntityRegistry.CHARIOT_BUG.get(), 0, 0, 0);
        return new MobBrainRuntime<>(mob, new TargetingSystem<>(m -> null, 1), (m, bb, cd) -> {
            // This is logged before the action is returned, so every brain tick shows a "ready"
            // line ahead of that tick's lifecycle calls.
            log.add("ready " + cd.ready("a"));
            return BehaviorResult.run(choice[0], choice[0].priority());
        });
    }

    @Test
    void startTickStopReplacementAndCooldowns() {
        Step a = new Step("a", 10, 9, true), b = new Step("b", 20, 5, true);
        @SuppressWarnings("unchecked")
        Action<ChariotBug>[] choice = new Action[] {a};
        MobBrainRuntime<ChariotBug> brain = brain(choice);
        // While a runs, the expected log shows "ready false" on the two ticks after it starts and
        // "ready true" on the tick after that.
        for (int i = 0; i < 4; i++) brain.tick();
        choice[0] = b;
        // b's priority of 20 beats a's 10, and a is interruptible, so the expected log has "a stop
        // INTERRUPTED" followed by "b start".
        brain.tick();
        choice[0] = a;
        // a comes back with the lower priority, so the expected log shows b keeping on ("b tick")
        // and a not restarting.
        brain.tick();
        // A cooldown set for 3 ticks blocks the next two; the stronger b cuts a off, the weaker a waits.
        assertEquals(List.of("ready true", "a start", "a tick", "ready false", "a tick", "ready false", "a tick",
                "ready true", "a tick", "ready true", "a stop INTERRUPTED", "b start", "b tick", "ready true", "b tick"), log);
    }

    @Test
    void uninterruptibleActionPlaysOut() {
        // u needs two ticks to finish (runs 1), and it cannot be cut off even by h's much higher
        // priority of 90.
        Step u = new Step("u", 20, 1, false), h = new Step("h", 90, 5, true);
        @SuppressWarnings("unchecked")
        Action<ChariotBug>[] choice = new Action[] {u};
        MobBrainRuntime<ChariotBug> brain = brain(choice);
        brain.tick();
        choice[0] = h;
        // On the second tick the selector already offers h, yet u ticks once more and stops with
        // SUCCESS.
        brain.tick();
        // h starts only on this third tick. The single "h tick" in the expected log shows it did
        // not start on the second.
        brain.tick();
        // Drops the selector's lines so that only the actions' lifecycle calls are compared.
        log.removeIf(s -> s.startsWith("ready"));
        assertEquals(List.of("u start", "u tick", "u tick", "u stop SUCCESS", "h start", "h tick"), log);
    }
}
