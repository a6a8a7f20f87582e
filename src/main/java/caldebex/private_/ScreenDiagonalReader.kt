/*
 * Computes the screen diagonal from the default display's metrics, using Pythagoras on each side's
 * pixel count divided by that axis's dots per inch.
 */
package caldebex.private_

import android.util.DisplayMetrics
import caldebex.module.iovation.private_.Reader
import kotlin.math.pow
import kotlin.math.sqrt

@Suppress("DEPRECATION")
class ScreenDiagonalReader(val owner: DeviceInfoCollector) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        val display = owner.windowManager.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        // Physical screen diagonal in inches
        val x = (dm.widthPixels.toDouble() / dm.xdpi).pow(2.0)
        // For example, 1080 by 1920 pixels at 480 dpi on both axes gives sides of 2.25 and 4, and
        // sqrt(5.0625 + 16) ≈ 4.589.
        val y = (dm.heightPixels.toDouble() / dm.ydpi).pow(2.0)
        return sqrt(x + y).toString()
    }
}
