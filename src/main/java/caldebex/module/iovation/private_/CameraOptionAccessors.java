package caldebex.module.iovation.private_;

import android.util.Size;

import java.util.List;

/**
 * Thin wrappers over config. Each reads one option key, with the caller's default where one is
 * taken.
 */
public final class CameraOptionAccessors {

    public static int getIntOrDefault(
            final androidx.camera.core.impl.l config, final int defaultValue) {
        // intValue() unboxes, so a null result throws NullPointerException.
        return config.d(androidx.camera.core.impl.l.i, defaultValue).intValue();
    }

    public static Size getMaxSizeOrDefault(
            final androidx.camera.core.impl.l config, final Size defaultValue) {
        return config.d(androidx.camera.core.impl.l.k_3, defaultValue);
    }

    public static Size getTargetSizeOrDefault(
            final androidx.camera.core.impl.l config, final Size defaultValue) {
        return config.d(androidx.camera.core.impl.l.l, defaultValue);
    }

    /**
     * Returns a raw List, so the element type is not checked.
     */
    public static List getListOrDefault(
            final androidx.camera.core.impl.l config, final List defaultValue) {
        return config.d(androidx.camera.core.impl.l.m, defaultValue);
    }

    /**
     * Reads the same key that hasBooleanOption tests.
     */
    public static int getRequiredInt(final androidx.camera.core.impl.l config) {
        return config.a(androidx.camera.core.impl.l.g).intValue();
    }

    public static Size getPreferredSizeOrDefault(
            final androidx.camera.core.impl.l config, final Size defaultValue) {
        return config.d(androidx.camera.core.impl.l.j, defaultValue);
    }

    public static int getSecondaryIntOrDefault(final androidx.camera.core.impl.l config,
                                               final int defaultValue) {
        return config.d(androidx.camera.core.impl.l.h, defaultValue).intValue();
    }

    public static boolean hasBooleanOption(final androidx.camera.core.impl.l config) {
        return config.b(androidx.camera.core.impl.l.g);
    }
}
