package caldebex.module.iovation.private_;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Keeps registered animators, each paired with a set of ids, and forgets the
 * running animator once it ends.
 */
public final class ColorAnimationTracker {

  /** Pairs a set of ids with the animator registered for them. */
  static class AnimatorEntry {
    final int[] colors;
    final ValueAnimator animator;

    AnimatorEntry(int[] colors, ValueAnimator animator) {
      this.colors = colors;
      this.animator = animator;
    }
  }

  private final ArrayList<AnimatorEntry> entries = new ArrayList<>();
  private AnimatorEntry currentEntry = null;
  /**
   * Nothing in this class assigns a non-null value. The shared end listener only clears this field
   * when the animator that ended is this one.
   */
  ValueAnimator runningAnimator = null;

  /**
   * Registers the animator for the given ids and attaches the end listener.
   *
   * @param colors ids identifying this entry
   * @param animator the animator to register
   */
  public void addAnimator(int[] colors, ValueAnimator animator) {
    // Entries only accumulate; nothing here removes one. The ids array is stored as passed.
    AnimatorEntry entry = new AnimatorEntry(colors, animator);
    // All animators share one listener, so an animator that is not running ending leaves
    // runningAnimator as it is.
    animator.addListener(animationListener);
    entries.add(entry);
  }

  private final Animator.AnimatorListener animationListener =
      new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          if (runningAnimator == animation) {
            runningAnimator = null;
          }
        }
      };
}
