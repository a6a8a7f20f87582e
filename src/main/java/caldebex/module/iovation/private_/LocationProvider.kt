/*
 * Delivers device location to a single callback through the platform LocationManager. start picks
 * the best enabled provider at medium accuracy, passes on the last known fix straight away, then
 * subscribes to updates every 1000 ms or 0.1 m of movement. If no provider is enabled, or the
 * chosen provider is later disabled, the callback gets a LocationException instead. Each fix is
 * wrapped with the device name, the Android version and a timestamp before it reaches the
 * callback. stop unsubscribes and clears both references, so it only has an effect after start.
 */
package caldebex.module.iovation.private_

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager

import com.bravirex.sdk_components.feature.location.locationservice.LocationException

import java.lang.ref.WeakReference

internal class LocationProvider(private val application: Application) : LocationService,
    android.location.LocationListener {

  private var locationManager: LocationManager? = null
  /**
   * The callback is held weakly, so once it has been collected, fixes and errors are dropped
   * without notice.
   */
  private var callbackRef: WeakReference<LocationCallback>? = null

  private fun clearReferences() {
    locationManager = null
    callbackRef?.clear()
  }

  @SuppressLint("MissingPermission")
  private fun startLocationUpdates(callback: LocationCallback) {
    callbackRef = WeakReference(callback)
    val locationService: LocationManager =
        application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    locationManager = locationService
    val criteria =
        Criteria().apply { accuracy = Criteria.ACCURACY_MEDIUM }
    val provider = locationService.getBestProvider(criteria, true)
    provider?.let {
      val location = locationService.getLastKnownLocation(provider)
      location?.let { locLast -> onLocationChanged(locLast) }
      locationService.requestLocationUpdates(provider, 1000, 0.1f, this)
    } ?: callbackRef?.get()?.onLocationFetchException(LocationException())
  }

  override fun stop() {
    locationManager?.removeUpdates(this)
    clearReferences()
  }

  override fun onLocationChanged(location: Location) {
    // The fix is stamped with the system clock at delivery, not with the time stored in the
    // Location.
    val timeProvided = System.currentTimeMillis()
    callbackRef?.get()?.let { callback ->
      val locationInfo =
          LocationInfoFactory.create(
              location,
              LocationPermissionHelper.getDeviceName(),
              LocationPermissionHelper.getAndroidVersionName(),
              timeProvided
          )
      callback.onLocationChange(locationInfo)
    }
  }

  override fun start(locationCallback: LocationCallback) {
    startLocationUpdates(locationCallback)
  }

  override fun onProviderDisabled(provider: String) {
    callbackRef?.get()?.onLocationFetchException(LocationException())
  }
}
