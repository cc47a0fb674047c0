/*
 * Builds one reusable AzureLib command per animation and sends it for the owning ScorpionBug. Two
 * controllers are used: base_controller carries the looping idle and walk and the held death pose,
 * while attack_controller carries the one-shot melee and ranged clips. Because attacks run on
 * their own controller, starting or cancelling one leaves the base loop untouched. Client-prefixed
 * methods are the targets of ScorpionBug's client hooks.
 */
package mod.azure.arachnids.mob.scorpionbug;

import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehaviors;

/**
 * Holds no animation state of its own; each call just resends a prebuilt command for the stored
 * entity.
 */
public class ScorpionBugAnimationDispatcher {

    // === State Commands ===
    private final AzCommand idleCommand = AzCommand.create(
            "base_controller", "idle",
            AzPlayBehaviors.LOOP);

    private final AzCommand walkCommand = AzCommand.create(
            "base_controller", "walk",
            AzPlayBehaviors.LOOP);

    /**
     * PLAY_ONCE on attack_controller, so the pincer clip plays one time and does not replace the
     * idle or walk loop on base_controller.
     */
    private final AzCommand meleeAttackCommand = AzCommand.create(
            "attack_controller", "normal_attack",
            AzPlayBehaviors.PLAY_ONCE);

    private final AzCommand rangedAttackCommand = AzCommand.create(
            "attack_controller", "ranged",
            AzPlayBehaviors.PLAY_ONCE);

    /**
     * Targets only attack_controller, so cancelling an attack never stops the idle, walk or death
     * animation.
     */
    private final AzCommand cancelAttackCommand = AzCommand.controllerBuilder()
            .cancel("attack_controller")
            .build();

    /**
     * HOLD_ON_LAST_FRAME keeps the final death pose instead of looping or snapping back.
     */
    private final AzCommand deathCommand = AzCommand.create(
            "base_controller", "death",
            AzPlayBehaviors.HOLD_ON_LAST_FRAME);

    /**
     * The single entity every command is sent for; fixed at construction.
     */
    private final ScorpionBug scorpionBug;

    public ScorpionBugAnimationDispatcher(ScorpionBug scorpionBug) {
        this.scorpionBug = scorpionBug;
    }

    public void clientIdle() {
        idleCommand.sendForEntity(scorpionBug);
    }

    public void clientWalk() {
        walkCommand.sendForEntity(scorpionBug);
    }

    /** Pincer / melee attack (server-authoritative). */
    public void serverMeleeAttack() {
        meleeAttackCommand.sendForEntity(scorpionBug);
    }

    /** Plasma shot animation (server-authoritative); skipped while dying. */
    public void serverRangedAttack() {
        // Checks both isDeadOrDying and health at or below zero, so no ranged clip starts on a
        // dying bug; the melee path has no such check.
        if (scorpionBug.isDeadOrDying() || scorpionBug.getHealth() <= 0) return;
        rangedAttackCommand.sendForEntity(scorpionBug);
    }

    /** Cancels whatever is playing on the attack controller. */
    public void serverCancelAttack() {
        cancelAttackCommand.sendForEntity(scorpionBug);
    }

    public void clientDeath() {
        deathCommand.sendForEntity(scorpionBug);
    }
}
