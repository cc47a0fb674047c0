/*
 * Holds the fixed AzureLib animation commands for one PlasmaBug and sends them for that entity.
 * Idle, walk and death play on base_controller; the ranged attack and its cancel run on
 * attack_controller. The bug's client hooks call the client methods, and the server methods are
 * for attack code.
 */
package mod.azure.arachnids.mob.plasmabug;

import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehaviors;

public class PlasmaBugAnimationDispatcher {
    private final AzCommand idleCommand = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);
    private final AzCommand walkCommand = AzCommand.create("base_controller", "walk", AzPlayBehaviors.LOOP);
    private final AzCommand rangedAttackCommand = AzCommand.create("attack_controller", "ranged", AzPlayBehaviors.PLAY_ONCE);
    /**
     * Cancels whatever attack_controller is currently playing.
     */
    private final AzCommand cancelAttackCommand = AzCommand.controllerBuilder().cancel("attack_controller").build();
    private final AzCommand deathCommand = AzCommand.create("base_controller", "death", AzPlayBehaviors.HOLD_ON_LAST_FRAME);
    private final PlasmaBug plasmaBug;

    public PlasmaBugAnimationDispatcher(PlasmaBug plasmaBug) {
        this.plasmaBug = plasmaBug;
    }

    public void clientIdle() {
        this.idleCommand.sendForEntity(this.plasmaBug);
    }

    public void clientWalk() {
        this.walkCommand.sendForEntity(this.plasmaBug);
    }

    public void serverRangedAttack() {
        // Checking the health as well skips the attack when health has reached zero even if
        // isDeadOrDying does not yet report it.
        if (this.plasmaBug.isDeadOrDying() || this.plasmaBug.getHealth() <= 0.0f) {
            return;
        }
        this.rangedAttackCommand.sendForEntity(this.plasmaBug);
    }

    public void serverCancelAttack() {
        this.cancelAttackCommand.sendForEntity(this.plasmaBug);
    }

    public void clientDeath() {
        this.deathCommand.sendForEntity(this.plasmaBug);
    }
}
