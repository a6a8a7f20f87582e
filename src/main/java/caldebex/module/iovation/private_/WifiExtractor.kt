/*
 * Lists the device's saved Wi-Fi networks as rows shaped by the given field configs, after
 * checking the permissions those configs require.
 */
package caldebex.module.iovation.private_

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.internal.v1.model.ElementBase

/**
 * One row per saved Wi-Fi configuration.
 */
class WifiExtractor(
    private val context: Context,
    private val permissionHelper: IPermissionHelper,
    private val fields: List<ExtractorConfigs.ExtractorConfig>,
) : ElementExtractor() {
    override val extractorName = "Wifi"

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    override fun collectElements(): List<ElementBase> {
        // Runs first, before any call to the Wi-Fi service.
        requirePermissions(permissionHelper, fields)
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // configuredNetworks can be null, which orEmpty turns into an empty list and so into no
        // rows.
        return rows(wifiManager.configuredNetworks.orEmpty(), fields)
    }
}
