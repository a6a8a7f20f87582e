/*
 * Once registered as activity callbacks, this class forwards only the SDK activities' creation and
 * final destruction to the two open hooks that subclasses override. It decides which activities
 * belong to the SDK by class-name prefix, and every other callback is a no-op.
 */
package caldebex.module.iovation.private_

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity callbacks reduced to the two moments the SDK cares about: one of its own activities is
 * created, and one of its own activities is destroyed for good. Host activities are ignored, so a
 * host screen finishing never tears the SDK down.
 */
abstract class DefaultLifecycleListener : Application.ActivityLifecycleCallbacks {

    /**
     * Runs for every SDK activity created, including one recreated after a configuration change.
     */
    open fun onCreate() = Unit

    /**
     * Runs only when an SDK activity is destroyed while finishing.
     */
    open fun onFinishing() = Unit

    /**
     * The prefix ends with a dot, so only classes in that package or its subpackages match.
     */
    private fun isSdkActivity(activity: Activity) =
        activity.javaClass.name.startsWith(SDK_PACKAGE)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (isSdkActivity(activity)) onCreate()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // A configuration change destroys the activity too, but it is not finishing then.
        if (isSdkActivity(activity) && activity.isFinishing) onFinishing()
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    private companion object {
        const val SDK_PACKAGE = "com.bravirex.sdk_components."
    }
}
