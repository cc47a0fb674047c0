/*
 * Builds one reusable AzureLib command per animation and sends it for the owning TankerBug.
 * base_controller carries the looping idle and walk and the held death pose, while
 * attack_controller carries one-shot melee and ranged clips. Because of that split, cancelling an
 * attack leaves the base loop running. TankerBug.startEmerging reuses serverMeleeAttack as the
 * telegraph for its emergence slam.
 */
package mod.azure.arachnids.mob.tankerbug;

import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehaviors;

/**
 * Stateless apart from the entity reference; each method just resends a prebuilt command.
 */
public class TankerBugAnimationDispatcher {

    // === State Commands ===
    private final AzCommand idleCommand = AzCommand.create(
            "base_controller", "idle",
            AzPlayBehaviors.LOOP);

    private final AzCommand walkCommand = AzCommand.create(
            "base_controller", "walk",
            AzPlayBehaviors.LOOP);

    /**
     * PLAY_ONCE on attack_controller, so the slam windup plays one time on top of whatever
     * base_controller is looping.
     */
    private final AzCommand meleeAttackCommand = AzCommand.create(
            "attack_controller", "normal_attack",
            AzPlayBehaviors.PLAY_ONCE);

    private final AzCommand rangedAttackCommand = AzCommand.create(
            "attack_controller", "ranged",
            AzPlayBehaviors.PLAY_ONCE);

    /**
     * Cancels attack_controller only; base_controller animations keep playing.
     */
    private final AzCommand cancelAttackCommand = AzCommand.controllerBuilder()
            .cancel("attack_controller")
            .build();

    /**
     * Holds the last death frame rather than looping.
     */
    private final AzCommand deathCommand = AzCommand.create(
            "base_controller", "death",
            AzPlayBehaviors.HOLD_ON_LAST_FRAME);

    private final TankerBug tankerBug;

    public TankerBugAnimationDispatcher(TankerBug tankerBug) {
        this.tankerBug = tankerBug;
    }

    public void clientIdle() {
        idleCommand.sendForEntity(tankerBug);
    }

    public void clientWalk() {
        walkCommand.sendForEntity(tankerBug);
    }

    /** Melee / emergence-slam windup (server-authoritative). */
    public void serverMeleeAttack() {
        meleeAttackCommand.sendForEntity(tankerBug);
    }

    /** Ranged attack animation (server-authoritative); skipped while dying. */
    public void serverRangedAttack() {
        // Guards on both isDeadOrDying and health at or below zero; the melee method sends
        // unconditionally.
        if (tankerBug.isDeadOrDying() || tankerBug.getHealth() <= 0) return;
        rangedAttackCommand.sendForEntity(tankerBug);
    }

    /** Cancels whatever is playing on the attack controller. */
    public void serverCancelAttack() {
        cancelAttackCommand.sendForEntity(tankerBug);
    }

    public void clientDeath() {
        deathCommand.sendForEntity(tankerBug);
    }
}
