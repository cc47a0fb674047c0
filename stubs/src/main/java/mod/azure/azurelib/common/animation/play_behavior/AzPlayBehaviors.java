// Stand-in for the maker's animation library: how a played animation behaves at its end.
package mod.azure.azurelib.common.animation.play_behavior;

public enum AzPlayBehaviors {
    LOOP, PLAY_ONCE, HOLD_ON_LAST_FRAME
}
