/*
 * Static helpers that read image output options from a CameraX ImageOutputConfig. Most getters
 * pass a caller-supplied default, which is returned when the option is not set. The target aspect
 * ratio is read without a default, and hasTargetAspectRatio tests for that same option.
 */
package caldebex.module.iovation.private_;

import android.util.Size;

import androidx.camera.core.impl.ImageOutputConfig;

import java.util.List;

public final class CameraOptionAccessors {

    public static int getAppTargetRotation(
            final ImageOutputConfig config, final int defaultValue) {
        // Reads the app target rotation option, a different key from the plain target rotation
        // that getTargetRotation reads; the boxed Integer is unboxed with intValue.
        return config.retrieveOption(ImageOutputConfig.OPTION_APP_TARGET_ROTATION, defaultValue).intValue();
    }

    public static Size getMaxResolution(
            final ImageOutputConfig config, final Size defaultValue) {
        return config.retrieveOption(ImageOutputConfig.OPTION_MAX_RESOLUTION, defaultValue);
    }

    public static Size getTargetResolution(
            final ImageOutputConfig config, final Size defaultValue) {
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, defaultValue);
    }

    public static List getSupportedResolutions(
            final ImageOutputConfig config, final List defaultValue) {
        return config.retrieveOption(ImageOutputConfig.OPTION_SUPPORTED_RESOLUTIONS, defaultValue);
    }

    /**
     * Reads the same key that hasTargetAspectRatio tests.
     */
    public static int getTargetAspectRatio(final ImageOutputConfig config) {
        // Unlike the other getters, no default is passed here, so callers can check
        // hasTargetAspectRatio first to learn whether the option is set.
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO).intValue();
    }

    public static Size getDefaultResolution(
            final ImageOutputConfig config, final Size defaultValue) {
        return config.retrieveOption(ImageOutputConfig.OPTION_DEFAULT_RESOLUTION, defaultValue);
    }

    public static int getTargetRotation(final ImageOutputConfig config,
                                               final int defaultValue) {
        // Reads the plain target rotation key, which is separate from the app target rotation read
        // by getAppTargetRotation.
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_ROTATION, defaultValue).intValue();
    }

    public static boolean hasTargetAspectRatio(final ImageOutputConfig config) {
        return config.containsOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO);
    }
}
