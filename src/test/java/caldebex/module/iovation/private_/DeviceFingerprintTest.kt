package caldebex.module.iovation.private_

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.bravirex.sdk_components.core.utils.device_info.BlueToothInfo
import com.bravirex.sdk_components.core.utils.device_info.CarrierInfo
import com.bravirex.sdk_components.core.utils.device_info.DiscInfo
import com.bravirex.sdk_components.core.utils.device_info.LocaleInfo
import com.bravirex.sdk_components.core.utils.device_info.NetworkInfo
import com.bravirex.sdk_components.core.utils.device_info.SensorInfo
import com.bravirex.sdk_components.core.utils.device_info.SystemInfo
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DeviceFingerprintTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun fingerprint() = DeviceFingerprint(
        BlueToothInfo(app), DeviceInfo(app), NetworkInfo(app), LocaleInfo(app), CarrierInfo(app),
        SystemInfo(app), SensorInfo(app), DiscInfo(app), BatteryInfo(app), CpuCounter(),
        DeviceDataProvider(Json),
    )

    @Test
    @Config(qualifiers = "fr-rFR-w360dp-h640dp-xhdpi")
    fun collectSendsTheDeviceValues() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("fr")
        shadowOf(app.getSystemService(SensorManager::class.java))
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        )

        val signals = fingerprint().collect("verification-1")

        assertEquals("deviceSignals", signals.event)
        val payload = signals.payload
        assertEquals("verification-1", payload.getString("verificationId"))
        val screen = payload.getJSONObject("screen")
        assertEquals(listOf("720", "1280", "320"), listOf("width", "height", "density").map { screen.getString(it) })
        val locale = payload.getJSONObject("locale")
        assertEquals("fr", locale.getString("language"))
        assertEquals("EUR", locale.getString("currencyCode"))
        assertEquals(42, payload.getJSONObject("battery").getInt("batteryLevel"))
        assertEquals("CHARGING", payload.getJSONObject("battery").getString("chargingStatus"))
        assertEquals("a1b2", payload.getJSONObject("device").getString("androidId"))
        assertTrue(payload.getJSONObject("sensors").getBoolean("hasAccelerometer"))
    }

    @Test
    fun discSpaceIsFormattedInBinaryUnits() {
        // 4096-byte blocks: 1,000,000 in all, 250 available. ANDROID_ID is unset here: the device
        // part sends null instead of failing the whole collect.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.absolutePath, 1_000_000, 250, 250)

        val payload = fingerprint().collect(null).payload
        val disc = payload.getJSONObject("disc")

        assertEquals("1000 Kb", disc.getString("freeSpace"))
        assertEquals("3.81 Gb", disc.getString("usedSpace"))
        assertTrue(payload.getJSONObject("device").isNull("androidId"))
    }
}
