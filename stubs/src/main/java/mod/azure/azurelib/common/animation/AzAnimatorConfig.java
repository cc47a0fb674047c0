// Stand-in for the maker's animation library: animator settings (none are modelled).
package mod.azure.azurelib.common.animation;

public final class AzAnimatorConfig {
    private static final AzAnimatorConfig DEFAULT = new AzAnimatorConfig();

    private AzAnimatorConfig() {
    }

    public static AzAnimatorConfig defaultConfig() {
        return DEFAULT;
    }
}
