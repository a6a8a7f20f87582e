/*
 * Holds a single Context, fixed at construction, as a ContextComponent.
 */
package caldebex.module.iovation.private_

import android.content.Context

internal class FixedContextHolder(private val context: Context) : ContextComponent
