/*
 * Tells whether the active network uses Wi-Fi or mobile transport, asking ConnectivityManager on
 * each read. From Android M it checks the active network's capabilities, and before that the
 * legacy network type. One argument serves both routes because TYPE_MOBILE and TYPE_WIFI equal
 * TRANSPORT_CELLULAR and TRANSPORT_WIFI, 0 and 1.
 */
package com.bravirex.sdk_components.core.utils.device_info

import android.app.Application
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.ContextCompat

internal class NetworkInfo(application: Application) {

    private val connectivityManager by lazy {
        ContextCompat.getSystemService(application, ConnectivityManager::class.java)
    }

    /**
     * False when there is no ConnectivityManager, no active network or no capabilities for it.
     */
    private fun hasTransport(transport: Int): Boolean = connectivityManager?.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getNetworkCapabilities(activeNetwork)?.hasTransport(transport) == true
        } else {
            @Suppress("DEPRECATION")
            activeNetworkInfo?.type == transport
        }
    } ?: false

    /**
     * @return whether connected to cellular network
     */
    val isCellularConnected: Boolean
        get() = hasTransport(ConnectivityManager.TYPE_MOBILE)

    /**
     * @return whether connected to wi-fi network
     */
    val isWifiConnected: Boolean
        get() = hasTransport(ConnectivityManager.TYPE_WIFI)
}
