package caldebex.module.iovation.private_

import androidx.compose.ui.graphics.vector.a

/** Returns [storedValue] unchanged; no value is held for [property]. */
internal fun <T> getValue(
  config: PropertyConfig,
  property: a<T>,
  storedValue: T,
): T = storedValue
