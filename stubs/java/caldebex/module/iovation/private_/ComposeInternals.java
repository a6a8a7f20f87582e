package caldebex.module.iovation.private_;

import androidx.compose.animation.core.AnimationVector;

/**
 * Stand-in access to Compose members that Compose keeps internal (visible to Java under their
 * compiled names): AnimationVector's size, get, set and newVector.
 */
final class ComposeInternals {
    private ComposeInternals() {}

    static int size(AnimationVector v) { return v.getSize$animation_core_release(); }

    static float get(AnimationVector v, int index) { return v.get$animation_core_release(index); }

    static void set(AnimationVector v, int index, float value) { v.set$animation_core_release(index, value); }

    static AnimationVector newVector(AnimationVector v) { return v.newVector$animation_core_release(); }
}
