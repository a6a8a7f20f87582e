package caldebex.module.iovation.private_

import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpace as ComposeColorSpace

/**
 * The nullable result from ColorSpaceConverter is returned unchanged.
 */
public fun ComposeColorSpace.toAndroidColorSpace(): ColorSpace? {
    return ColorSpaceConverter.androidColorSpace(this)
}

public fun ColorSpace.toComposeColorSpace(): ComposeColorSpace? {
    return ColorSpaceConverter.composeColorSpace(this)
}
