/*
 * Adds a click listener to View that lets at most one tap through per CLICK_DEBOUNCE_MILLIS
 * window, timed with elapsedRealtime so changes to the wall clock do not affect it.
 */
package caldebex.module.iovation.private_

import android.os.SystemClock
import android.view.View

/** Taps that come within this many milliseconds of the last one that was let through are dropped. */
const val CLICK_DEBOUNCE_MILLIS = 600L

/**
 * Runs [onClick] for a tap unless another tap on this view was let through less than
 * [CLICK_DEBOUNCE_MILLIS] before, so a double tap does not run an action twice.
 */
fun View.setDebouncedClickListener(onClick: (View) -> Unit) {
    // Captured per call, so each listener keeps its own window; null lets the first tap through.
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // Example: taps at 1000 and 1500 ms give one action, and a tap at 1700 runs (700 ≥ 600);
        // dropped taps do not restart the window.
        if (lastClick?.let { now - it < CLICK_DEBOUNCE_MILLIS } != true) {
            lastClick = now
            onClick(view)
        }
    }
}
