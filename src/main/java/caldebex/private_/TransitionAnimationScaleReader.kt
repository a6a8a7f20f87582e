/*
 * Reads the transition animation scale setting through the owner's content resolver and returns
 * its stored text unparsed, for example "1.0", or null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class TransitionAnimationScaleReader(val owner: DeviceSignalsProvider) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Settings.System.getString(owner.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE)
    }
}
