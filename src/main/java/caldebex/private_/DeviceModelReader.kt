/*
 * Returns the device model name exactly as Build.MODEL reports it.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.Reader

object DeviceModelReader : Reader<Void?, String> {
    override fun invoke(v: Void?): String {
        return Build.MODEL
    }

}
