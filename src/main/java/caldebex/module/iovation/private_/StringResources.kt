/*
 * Reads a string resource inside a composition, wrapping the lookup in Compose trace events while
 * tracing is on.
 */
package caldebex.module.iovation.private_

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * The composer supplies the resources; changed only goes to the trace event.
 */
fun stringResource(id: Int, composer: Composer, changed: Int): String {
    if (isTraceInProgress()) {
        // Start and end are paired only while tracing is active.
        traceEventStart(1223887937, changed, -1, "androidx.compose.ui.res.stringResource (StringResources.android.kt:32)")
    }
    // Throws if the id is not a string resource.
    val obj = LocalResources.resources(composer, 0).getString(id)
    if (isTraceInProgress()) {
        traceEventEnd()
    }
    return obj
}
