/*
 * Asks owner.storageStat for the "Total" figure of the external storage directory path and returns
 * that text unchanged.
 */
package caldebex.private_

import android.os.Environment
import caldebex.module.iovation.private_.Reader

class ExternalStorageTotalReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        return owner.storageStat(Environment.getExternalStorageDirectory().absolutePath, "Total")
    }

}
