package caldebex.module.iovation.private_

import androidx.compose.runtime.ProvidedValue

/**
 * Always returns null where a Compose ProvidedValue is expected.
 */
fun getDefault(): ProvidedValue<*>? = null
