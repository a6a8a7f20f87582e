/*
 * Reads the current Resources inside a composition from the LocalContext composition local.
 */
package caldebex.module.iovation.private_

import android.content.res.Resources
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/** The resources of the composition's context, read so that a configuration change recomposes. */
object LocalResources {
    @OptIn(InternalComposeApi::class)
    @Suppress("UNUSED_PARAMETER")
    fun resources(composer: Composer, changed: Int): Resources {
        // Consuming LocalConfiguration makes the caller depend on it, so a configuration change
        // such as a new locale recomposes it and reads the resources again.
        composer.consume(LocalConfiguration)
        return composer.consume(LocalContext).resources
    }
}
