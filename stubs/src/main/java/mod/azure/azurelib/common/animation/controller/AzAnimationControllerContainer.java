// Stand-in for the maker's animation library: the controllers an animator registered, in order.
package mod.azure.azurelib.common.animation.controller;

import java.util.ArrayList;
import java.util.List;

public final class AzAnimationControllerContainer<T> {
    private final List<AzAnimationController<T>> controllers = new ArrayList<>();

    @SafeVarargs
    public final void add(AzAnimationController<T> controller, AzAnimationController<T>... more) {
        controllers.add(controller);
        for (AzAnimationController<T> c : more) controllers.add(c);
    }

    public List<String> names() {
        return controllers.stream().map(AzAnimationController::name).toList();
    }
}
