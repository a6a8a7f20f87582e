/*
 * Models location collection. A LocationService pushes fixes or errors to a LocationCallback.
 * Factories turn an Android Location, or a skip, into LocationData, and LocationMapper copies that
 * into the request body the upload sends. The file also holds the upload flag, the fetch timer's
 * types, and a permission contract that asks for coarse location along with fine.
 */
package caldebex.module.iovation.private_

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/** Delivers location fixes to a callback between start and stop; LocationProvider is the implementation. */
interface LocationService {
    fun start(locationCallback: LocationCallback)
    fun stop()
}

interface LocationCallback {
    fun onLocationChange(locationData: LocationData)
    /**
     * Receives a fetch failure in place of a fix.
     */
    fun onLocationFetchException(exception: Exception)
}

/**
 * One fix (degrees, metres), with the device it came from and when it was delivered (epoch ms); a
 * record the user gave without a fix (skip) has no coordinates.
 */
data class LocationData(
    val latitude: Double?,
    val longitude: Double?,
    val accuracy: Float?,
    val altitude: Double?,
    val deviceName: String,
    val androidVersion: String,
    val timestamp: Long,
)

object LocationInfoFactory {
    /**
     * The timestamp comes from the caller, not from the Location's own time.
     */
    fun create(location: Location, deviceName: String, androidVersion: String, timestamp: Long) =
        LocationData(
            location.latitude,
            location.longitude,
            if (location.hasAccuracy()) location.accuracy else null,
            if (location.hasAltitude()) location.altitude else null,
            deviceName,
            androidVersion,
            timestamp,
        )
}

/** The record a skip uploads: no fix, only the device and the time. */
object LocationDataFactory {
    fun create(deviceName: String, androidVersion: String, timestamp: Long) =
        LocationData(null, null, null, null, deviceName, androidVersion, timestamp)
}

object LocationMapper {
    /**
     * Copies every field as it is, nulls included, so a skip record reaches the server without
     * coordinates.
     */
    fun toRequestBody(data: LocationData) =
        com.bravirex.sdk_components.feature_data.location.domain.model.LocationIntelligenceRequestBody(
            latitude = data.latitude,
            longitude = data.longitude,
            accuracy = data.accuracy,
            altitude = data.altitude,
            timestamp = data.timestamp,
            deviceName = data.deviceName,
            androidVersion = data.androidVersion,
        )
}

/** Whether the location was already uploaded in this session (held for the life of the SDK's Koin scope). */
class LocationRuntimeRepo {
    /**
     * Starts false for each instance.
     */
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }
}

/** How long a location fetch may take and how often the timer ticks, in seconds. */
data class TimerMetadata(val durationSeconds: Int, val intervalSeconds: Int = 1)

interface CountDownTimer {
    fun start()
    fun cancel()
}

/**
 * TimerControl is the same type under another name.
 */
typealias TimerControl = CountDownTimer

interface TimerCallback {
    fun onTimerFinish()
    /**
     * The remaining time is in milliseconds, while TimerMetadata counts in seconds.
     */
    fun onTimerTick(millisUntilFinished: Long)
}

/**
 * Asks for the given permission; a fine location request also asks for coarse, as Android 12 and
 * later need. The result is whether the asked permission was granted.
 */
class PermissionRequestContract : ActivityResultContract<String, Boolean>() {
    /**
     * The single-permission contract delegates to this multiple-permission one so that coarse can
     * be added to a fine request.
     */
    private val multiple = ActivityResultContracts.RequestMultiplePermissions()

    private fun withCoarse(input: String) =
        if (input == Manifest.permission.ACCESS_FINE_LOCATION) {
            arrayOf(input, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            arrayOf(input)
        }

    override fun createIntent(context: Context, input: String): Intent =
        multiple.createIntent(context, withCoarse(input))

    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? =
        multiple.getSynchronousResult(context, withCoarse(input))?.let { SynchronousResult(it.value[input] == true) }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        multiple.parseResult(resultCode, intent).values.firstOrNull() == true
}
