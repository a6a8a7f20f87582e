/*
 * Reports charging state and battery level from the sticky battery broadcast without registering a
 * receiver, so nothing needs to be unregistered. Each property read fetches a fresh intent.
 */
package caldebex.module.iovation.private_

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Reads the sticky ACTION_BATTERY_CHANGED broadcast on each access.
 */
internal class BatteryInfo(private val application: Application) {

    /**
     * With a null receiver, registerReceiver only returns the last sticky intent, which can be
     * null if none has been sent.
     */
    private val batteryIntent: Intent?
        get() = application.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    val chargingStatus: ChargingStatus
        get() = when (batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> ChargingStatus.CHARGING
            BatteryManager.BATTERY_STATUS_DISCHARGING -> ChargingStatus.DISCHARGING
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> ChargingStatus.NOT_CHARGING
            BatteryManager.BATTERY_STATUS_FULL -> ChargingStatus.FULL
            else -> ChargingStatus.UNKNOWN
        }

    /**
     * Percent of the scale the broadcast gives; -1 when the level is unknown.
     */
    val batteryLevel: Int
        get() {
            val intent = batteryIntent ?: return -1
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // For example, level 45 on scale 50 gives 90, and integer division rounds down. A
            // missing scale defaults to 100, so the level is read as a percent.
            return if (level < 0 || scale <= 0) -1 else level * 100 / scale
        }

    enum class ChargingStatus { CHARGING, DISCHARGING, NOT_CHARGING, FULL, UNKNOWN }
}
