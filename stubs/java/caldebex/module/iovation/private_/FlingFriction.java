package caldebex.module.iovation.private_;

import android.view.ViewConfiguration;

/** Stand-in for Compose animation's internal platform fling friction: the platform's scroll friction. */
public final class FlingFriction {
    private FlingFriction() {}

    public static float get() { return ViewConfiguration.getScrollFriction(); }
}
