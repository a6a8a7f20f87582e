package caldebex.module.iovation.private_;

import android.app.Activity;

/**
 * Listener for receiving lifecycle changes of an {@link Activity}.
 */
public abstract class ActivityStateListener {
    /**
     * All three callbacks are abstract, so every subclass must implement each one.
     */
    public abstract void onActivityPaused(final Activity activity);

    public abstract void onActivityResumed(final Activity activity);

    public abstract void onActivityDestroyed(final Activity activity);
}
