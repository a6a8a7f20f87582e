/*
 * Drives the location step through Robolectric shadows so that every test starts on the location
 * screen: setUp joins the stub server's flow, loads its verification and inputs into holder,
 * enables GPS in the shadow location manager and navigates to the first step. answer() plays the
 * system's reply to the permission request. fix() builds a Location for simulateLocation.
 * awaitLeaving() pumps the main looper until the upload's answer moves the screen on.
 * assertMovedOn and serverLatitude then check both sides of the outcome: locally the next screen
 * and the session repository, and on the server the stored input, read back through the SDK's own
 * HttpClient.
 */
package com.bravirex.sdk_components.feature.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.TextView
import caldebex.module.iovation.private_.LocationRuntimeRepo
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.ScreenTestHost
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.location.fragment.LocationFetchTimeOutErrorFragment
import com.bravirex.sdk_components.feature.location.fragment.VerifyLocationFragment
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The location step of the stub server's all-steps flow (its first step) in a host that plays
 * VerificationActivity's part: the permission states, a fix from Robolectric's location manager
 * uploaded with the server's verdict, and the timeout screen when no fix comes.
 */
@RunWith(RobolectricTestRunner::class)
class LocationStepTest : ScreenTestHost() {

    /**
     * A getter, so every access reads Robolectric's current application rather than one captured
     * when the class was constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * shadowOf on this manager reaches Robolectric's shadow, which the tests use to enable
     * providers, push fixes and inspect the registered listeners.
     */
    private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * The permission the request is checked against, and the one whose rationale flag answer()
     * sets; coarse location travels with it in the same request.
     */
    private val fine = Manifest.permission.ACCESS_FINE_LOCATION

    @Before
    fun setUp() {
        // The fetching dialog needs the SDK's theme.
        host.setTheme(R.style.MetamapSdkTheme)
        // The holder gets the config, then the verification and inputs of a flow freshly joined on
        // the stub server under the all-steps id.
        holder.setConfig(PrefetchConfig(environment = Environment.Production))
        joinStubFlow("all-steps").let { joined ->
            holder.setFlowData(joined.verification)
            holder.setInputs(joined.inputs)
        }
        // Location services and the GPS provider are both on, so permission is the only thing
        // standing in the step's way; fix() also picks its provider among enabled ones only.
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The flow's first step is the location one.
        navigation.goToNextStep()
        // Runs the navigation's pending work so the location screen is on top before each test
        // body starts.
        idle()
    }

    /**
     * Disconnects the SDK's socket manager after each test so it is not left connected.
     */
    @After
    fun tearDown() = SdkKoinContext.koin.get<SocketManager>().disconnect()

    /**
     * Reads a TextView's text as a String, so it can be compared with string resources.
     */
    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** Answers the last permission request, fine location granted or not. */
    private fun answer(granted: Boolean, rationale: Boolean = false) {
        // Robolectric records the activity's last requestPermissions call; its requestCode has to
        // be echoed back in the dispatched result.
        val request = shadowOf(host).lastRequestedPermission
        // Fine and coarse must be asked for together, in that order.
        assertEquals(listOf(fine, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        // Only a grant changes the app's permission state; a denial leaves both permissions
        // ungranted.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // The rationale flag decides what follows a denial: true leads to the ask-again state, and
        // false (the default) leads to the app-settings state, as the first test shows.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(fine, rationale)
        // Both requested permissions get the same result, so IntArray(2) holds two copies of it.
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // As the system answers: through the activity's dispatch, which also ends the request in flight.
        shadowOf(host).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(2) { result }))
        // Lets the fragment handle the result before the caller asserts on the screen.
        idle()
    }

    /**
     * Builds a fix at the given latitude and a fixed longitude, tagged with whichever enabled
     * provider getBestProvider picks for medium accuracy.
     */
    private fun fix(accuracy: Float, latitude: Double = 19.4326) = Location(
        locationManager.getBestProvider(Criteria().apply { this.accuracy = Criteria.ACCURACY_MEDIUM }, true),
    ).apply {
        this.latitude = latitude
        longitude = -99.1332
        this.accuracy = accuracy
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /** Runs the main looper until [screen] is left (the upload's answer came). */
    private fun awaitLeaving(screen: Class<*>) {
        // A 60-second ceiling: the loop ends when the screen changes or when the deadline passes,
        // and the caller's assertions then show which of the two happened.
        val end = System.currentTimeMillis() + 60_000
        while (screen.isInstance(top()) && System.currentTimeMillis() < end) {
            // idle() runs the work posted to the main thread; the sleep gives the upload's
            // background call real time to finish between passes.
            idle()
            Thread.sleep(20)
        }
    }

    /** The next step's screen is on show, and the location counts as sent for this session. */
    private fun assertMovedOn() {
        // Moving on means neither an error screen nor any screen whose class name lies in a
        // location package; the class name serves as the failure message.
        val screen = top()
        assertFalse(screen.javaClass.name, screen is BaseErrorFragment || screen.javaClass.name.contains(".location."))
        // The repository's isEnabled() is what marks the location as sent for this session.
        assertTrue(SdkKoinContext.koin.get<LocationRuntimeRepo>().isEnabled())
    }

    /** The latitude the stub server keeps for the accepted location input. */
    private fun serverLatitude(): String = runBlocking {
        // Uses the SDK's own client, so the request goes to the same server the step uploaded to;
        // runBlocking keeps the helper synchronous.
        val text = SdkKoinContext.koin.get<HttpClient>().get("stub/verifications/${holder.verificationId}").bodyAsText()
        // Picks the geolocation-data entry out of the inputs array; first() throws if the server
        // has none.
        val input = Json.parseToJsonElement(text).jsonObject["inputs"]!!.jsonArray.map { it.jsonObject }
            .first { it["id"]!!.jsonPrimitive.content == "geolocation-data" }
        // Status 200 means the server accepted the input; the latitude comes back as the JSON
        // primitive's text, e.g. 19.4327.
        assertEquals("200", input["status"]!!.jsonPrimitive.content)
        input["data"]!!.jsonObject["latitude"]!!.jsonPrimitive.content
    }

    @Test
    fun permissionStatesAskForCoarseWithFineAndEndInTheAppSettings() {
        // Before any request is made, the screen asks for access.
        assertEquals(host.getString(R.string.metamap_please_allow_location_access), text(R.id.titleText))
        assertEquals(host.getString(R.string.metamap_allow_locaiton_access), text(R.id.continueButton))

        tap(R.id.continueButton)
        // A denial that still allows a rationale leads to the ask-again state.
        answer(granted = false, rationale = true)
        assertEquals(host.getString(R.string.metamap_location_disabled_desc), text(R.id.descriptionText))
        assertEquals(host.getString(R.string.metamap_grant_location_access), text(R.id.continueButton))

        tap(R.id.continueButton)
        // A second denial with the rationale now false is how Android signals that it won't ask
        // again, so the step offers the app settings.
        answer(granted = false)
        assertEquals(host.getString(R.string.metamap_could_not_access_location), text(R.id.titleText))
        assertEquals(host.getString(R.string.metamap_open_location_settings), text(R.id.continueButton))
        tap(R.id.continueButton)
        // The settings intent opens this app's details page, addressed by a package: URI.
        val settings = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${host.packageName}", settings.dataString)
    }

    @Test
    fun aFixWithinTheAccuracyIsUploadedAndTheFlowMovesOn() {
        tap(R.id.continueButton)
        answer(granted = true)
        // After the grant, the screen thanks the user and waits for a tap to fetch the location.
        assertEquals(host.getString(R.string.metamap_thankyou_providing_location), text(R.id.titleText))

        tap(R.id.continueButton)
        // While the fix is awaited, the fetching dialog shows and continue is disabled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(view<View>(R.id.continueButton).isEnabled)
        // The flow asks for 100 m: a coarser fix is passed over, the next one is uploaded.
        shadowOf(locationManager).simulateLocation(fix(250f))
        // Updates come at most once a second and 0.1 m apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(locationManager).simulateLocation(fix(20f, 19.4327))
        idle()
        // No update listeners remain once a fix is accepted.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty())

        awaitLeaving(VerifyLocationFragment::class.java)
        assertMovedOn()
        // The server holds the second fix's latitude, 19.4327, not the first's 19.4326, so the
        // coarse fix was not uploaded.
        assertEquals("19.4327", serverLatitude())
    }

    @Test
    fun noFixWithinTheTimeoutOpensTheTimeoutScreenWhoseRetryFetchesAgain() {
        tap(R.id.continueButton)
        answer(granted = true)
        tap(R.id.continueButton)
        // 31 seconds on the looper clock pass the fetch timeout without a single fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(top() is LocationFetchTimeOutErrorFragment)
        // On timeout the dialog is dismissed and the location request is removed before the
        // timeout screen appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty())

        // Retry reopens the dialog and listens again; a 20 m fix is within the flow's 100 m and
        // gets uploaded at the default latitude.
        tap(R.id.retryButton)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(locationManager).simulateLocation(fix(20f))
        idle()
        awaitLeaving(LocationFetchTimeOutErrorFragment::class.java)
        assertMovedOn()
        assertEquals("19.4326", serverLatitude())
    }
}
