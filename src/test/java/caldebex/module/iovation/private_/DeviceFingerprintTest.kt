/*
 * Checks that DeviceFingerprint gathers screen, locale, battery, disc, device id and sensor
 * signals into one deviceSignals event, whose JSON payload carries the verification id. The first
 * two tests feed values through Robolectric shadows and configuration qualifiers and read the
 * payload directly. The third starts the SDK's Koin graph, opens a verification against a stub
 * server, and checks that the same payload arrives there over the socket. Koin is process-wide, so
 * that test stops it in a finally block.
 */
package caldebex.module.iovation.private_

import android.app.Application
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.core.utils.device_info.BlueToothInfo
import com.bravirex.sdk_components.core.utils.device_info.CarrierInfo
import com.bravirex.sdk_components.core.utils.device_info.DiscInfo
import com.bravirex.sdk_components.core.utils.device_info.LocaleInfo
import com.bravirex.sdk_components.core.utils.device_info.NetworkInfo
import com.bravirex.sdk_components.core.utils.device_info.SensorInfo
import com.bravirex.sdk_components.core.utils.device_info.SystemInfo
import com.bravirex.sdk_components.di.apiModule
import com.bravirex.sdk_components.di.applicationModule
import com.bravirex.sdk_components.di.repoModule
import com.bravirex.sdk_components.di.viewModelModule
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DeviceFingerprintTest {
    /**
     * The Robolectric application, which is the context every info reader below is built on.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh set of readers on each call, all reading from the test application.
     */
    private fun fingerprint() = DeviceFingerprint(
        BlueToothInfo(app), DeviceInfo(app), NetworkInfo(app), LocaleInfo(app), CarrierInfo(app),
        SystemInfo(app), SensorInfo(app), DiscInfo(app), BatteryInfo(app), CpuCounter(),
        DeviceDataProvider(Json),
    )

    /**
     * A sticky broadcast, so the battery reader can pick it up later: level 21 of scale 50 is 42
     * percent, reported as charging.
     */
    private fun setBattery() = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 21)
            .putExtra(BatteryManager.EXTRA_SCALE, 50)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
    )

    @Test
    @Config(qualifiers = "fr-rFR-w360dp-h640dp-xhdpi")
    fun collectSendsTheDeviceValues() {
        // Sets the Android id that the device section reports.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("fr")
        shadowOf(app.getSystemService(SensorManager::class.java))
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        setBattery()

        // The id passed in comes back as verificationId in the payload.
        val signals = fingerprint().collect("verification-1")

        assertEquals("deviceSignals", signals.event)
        val payload = signals.payload
        assertEquals("verification-1", payload.getString("verificationId"))
        val screen = payload.getJSONObject("screen")
        // Screen values are sent as strings, not numbers.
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

        // A null verification id is accepted.
        val payload = fingerprint().collect(null).payload
        val disc = payload.getJSONObject("disc")

        assertEquals("1000 Kb", disc.getString("freeSpace"))
        assertEquals("3.81 Gb", disc.getString("usedSpace"))
        assertTrue(payload.getJSONObject("device").isNull("androidId"))
    }

    /**
     * What DataPrefetchVm does when /sdk-stats connects, through the SDK's Koin graph, against the
     * stub server (started by .ci/run): its log shows the event with this device's values.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun signalsReachTheStatsNamespace() {
        // The battery broadcast makes the expected level 42 again.
        setBattery()
        // Starts the SDK's own Koin context with its modules, so the objects below come from the
        // same graph the SDK uses.
        SdkKoinContext.start(koinApplication {
            androidContext(app as Application)
            modules(applicationModule + repoModule + viewModelModule + apiModule)
        })
        val koin = SdkKoinContext.koin
        val socketManager = koin.get<SocketManager>()
        try {
            val holder = koin.get<PrefetchDataHolder>()
            val verificationId = runBlocking {
                val api = koin.get<InitializationApi>()
                // Both calls go to the stub server, and the casts fail the test if either returns
                // anything but ApiResult.Success.
                val token = api.createAuthToken("stub-client", "document-only") as ApiResult.Success
                val data = (api.createVerification(token.data.accessToken, "document-only", "ext-1", null, "", "en")
                    as ApiResult.Success).data
                // The prefetched data is stored in the holder, so the collect below takes its
                // verification id from there.
                holder.setPrefetchedData(PrefetchedData(data.accessToken, data.verificationId, data.identityId,
                    token.data.accessToken, PrefetchConfig(environment = Environment.Production)))
                data.verificationId
            }
            socketManager.connect()
            // On connect, the signals are collected and sent through the socket's analytics call.
            socketManager.onConnectBody {
                val signals = koin.get<DeviceFingerprint>().collect(holder.verificationId)
                socketManager.sendAnalytics(signals.event, signals.payload)
            }

            // The stub server writes one JSON object per line, and STUB_LOG can point to a
            // different file.
            val log = File(System.getenv("STUB_LOG") ?: "stubs/server/logs/events.jsonl")
            // Polls the log up to 100 times with 200 ms sleeps, about 20 seconds, taking the
            // newest deviceSignals line for this verification; the !! fails the test if none
            // appears.
            val sent = (1..100).firstNotNullOfOrNull {
                log.takeIf { it.exists() }?.readLines().orEmpty().map { JSONObject(it) }.lastOrNull {
                    it.optString("kind") == "sdk-stats" && it.optString("event") == "deviceSignals" &&
                        it.optString("verificationId") == verificationId
                } ?: run { Thread.sleep(200); null }
            }!!.getJSONObject("payload")
            assertEquals(verificationId, sent.getString("verificationId"))
            assertEquals("720", sent.getJSONObject("screen").getString("width"))
            assertEquals(42, sent.getJSONObject("battery").getInt("batteryLevel"))
        } finally {
            socketManager.disconnect()
            SdkKoinContext.getKoinApplication()?.close()
            SdkKoinContext.stop()
        }
    }
}
