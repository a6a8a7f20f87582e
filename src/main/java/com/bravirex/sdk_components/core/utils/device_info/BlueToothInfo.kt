/*
 * Reports whether Bluetooth is switched on, asking the lazily fetched BluetoothManager's adapter
 * on each read.
 */
package com.bravirex.sdk_components.core.utils.device_info

import android.app.Application
import android.bluetooth.BluetoothManager
import androidx.core.content.ContextCompat

internal class BlueToothInfo(private val application: Application) {

    private val bluetoothManager by lazy {
        ContextCompat.getSystemService(application, BluetoothManager::class.java)
    }

    /**
     * False when the system has no BluetoothManager or the manager has no adapter.
     */
    val isBluetoothEnabled: Boolean
        get() = bluetoothManager?.adapter?.isEnabled == true
}
