/*
 * Both lookups on a ViewLookupSource return null unconditionally, for Compose views and plain
 * views alike.
 */
package caldebex.module.iovation.private_

import android.view.View

import androidx.compose.ui.platform.AbstractComposeView

internal fun ViewLookupSource.getComposeView(): AbstractComposeView? = null

internal fun ViewLookupSource.getView(): View? = null
