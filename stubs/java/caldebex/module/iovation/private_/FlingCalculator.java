package caldebex.module.iovation.private_;

import androidx.compose.ui.unit.Density;

/**
 * Stand-in for Compose animation's FlingCalculator, which Compose keeps internal: forwards to the
 * real calculator (Android's spline fling: distance, duration, and position and velocity over time).
 */
public final class FlingCalculator {
    private final androidx.compose.animation.FlingCalculator calculator;

    public FlingCalculator(float friction, Density density) {
        calculator = new androidx.compose.animation.FlingCalculator(friction, density);
    }

    /** Fling distance in pixels, a magnitude, for a velocity in pixels per second. */
    public float flingDistance(float velocity) { return calculator.flingDistance(velocity); }

    /** Fling duration in milliseconds. */
    public long flingDuration(float velocity) { return calculator.flingDuration(velocity); }

    public FlingInfo flingInfo(float velocity) { return new FlingInfo(calculator.flingInfo(velocity)); }

    /** One fling: its position and velocity at a time in milliseconds. */
    public static final class FlingInfo {
        private final androidx.compose.animation.FlingCalculator.FlingInfo info;

        FlingInfo(androidx.compose.animation.FlingCalculator.FlingInfo info) { this.info = info; }

        public float position(long timeMillis) { return info.position(timeMillis); }

        public float velocity(long timeMillis) { return info.velocity(timeMillis); }
    }
}
