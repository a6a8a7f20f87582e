/*
 * Exposes Compose's color space conversions under public names. The conversions are imported with
 * aliases so that these extensions do not call themselves.
 */
package caldebex.module.iovation.private_

import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpace as ComposeColorSpace
import androidx.compose.ui.graphics.toAndroidColorSpace as toPlatformColorSpace
import androidx.compose.ui.graphics.toComposeColorSpace as toComposeColorSpaceOrNull

/**
 * Compose's own conversion; the result is typed nullable.
 */
public fun ComposeColorSpace.toAndroidColorSpace(): ColorSpace? {
    return toPlatformColorSpace()
}

/**
 * The returned type is nullable here as well.
 */
public fun ColorSpace.toComposeColorSpace(): ComposeColorSpace? {
    return toComposeColorSpaceOrNull()
}
