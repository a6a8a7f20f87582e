package caldebex.module.iovation.private_

import androidx.compose.ui.graphics.vector.VectorConfig
import androidx.compose.ui.graphics.vector.VectorProperty

/** Returns [storedValue] unchanged; no value is held for [property]. */
internal fun <T> getValue(
  config: VectorConfig,
  property: VectorProperty<T>,
  storedValue: T,
): T = storedValue
