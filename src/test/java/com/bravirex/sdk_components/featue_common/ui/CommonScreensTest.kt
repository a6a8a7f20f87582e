/*
 * Drives the shared screens (exit prompt, success, error, attempts exhausted, permission denial
 * and the country and region pickers) inside ScreenTestHost's activity, using its open, tap, view,
 * top, idle, host, controller and holder. Each test opens a screen, reads its texts and taps a
 * button, then checks which fragment is on top or that the host finished with a given result code.
 * Most tests open ExitFragment first, so a screen that goes back has a known screen to return to.
 * Picker choices are read back from the activity-scoped view models.
 */
package com.bravirex.sdk_components.featue_common.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import caldebex.module.iovation.private_.ErrorScreenInputData
import caldebex.module.iovation.private_.StateProvincePickViewModel
import caldebex.module.iovation.private_.StateProvincePickViewModel.ViewState.RegionSelected
import caldebex.module.iovation.private_.createErrorScreenInputData
import com.bravirex.metamap_sdk.MetamapSdk
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.ScreenTestHost
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationPatterns
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.AttemptsExhaustedFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickViewModel
import com.bravirex.sdk_components.featue_common.ui.country_picker.StateProvincePickFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.permission_denial.PermissionDenialInfoFragment
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The common screens in the host of ScreenTestHost. */
@RunWith(RobolectricTestRunner::class)
class CommonScreensTest : ScreenTestHost() {

    /**
     * Setting the search text starts the filter; idle then runs the main looper so the list is
     * filtered before its rows are read.
     */
    private fun type(text: String) = view<EditText>(R.id.etSearchCountry).setText(text).also { idle() }

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Builds an error screen with fixed heading, sub-heading and button texts; only the
     * MediaVerificationError varies, and it decides the code shown and what the button does.
     */
    private fun error(error: MediaVerificationError) =
        BaseErrorFragment.newInstance(createErrorScreenInputData(R.drawable.metamap_ic_error_other, "Heading", "Sub", "Retry", error))

    /**
     * A screen ended the verification: the host is finishing and has set the given result code.
     */
    private fun assertEnded(resultCode: Int) {
        assertTrue(host.isFinishing)
        assertEquals(resultCode, shadowOf(host).resultCode)
    }

    @Test
    fun exitContinueGoesBackAndCancelEndsTheVerificationAndCleansTheDataDirectory() {
        // deleteFile is checked on one file first; video.mp4 is then left behind so the cleanup on
        // cancel has something to remove.
        val dataDir = AppFileManager.getDataDir(host)
        val photo = File(dataDir, "photo.jpg").apply { writeText("x") }
        AppFileManager.deleteFile(photo.path)
        assertFalse(photo.exists())
        File(dataDir, "video.mp4").writeText("x")

        open(error(MediaVerificationError.SERVER_ERROR))
        open(ExitFragment.create())
        tap(R.id.continueButton)
        // Continue pops only the exit prompt, so the error screen beneath it is back on top.
        assertTrue(top() is BaseErrorFragment)

        open(ExitFragment.create())
        tap(R.id.cancelButton)
        assertEnded(Activity.RESULT_CANCELED)
        // The directory may still exist when the tap returns, so the test polls every 20 ms for up
        // to 5 seconds instead of checking once.
        val deadline = System.currentTimeMillis() + 5_000
        while (dataDir.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(dataDir.exists())
    }

    @Test
    fun successShowsTheReusageTextAndDoneHandsTheIdsToTheHost() {
        // The colour is read from the holder when the screen is built, so it is set before open.
        holder.setConfig(PrefetchConfig(buttonColor = Color.GREEN))
        open(VerificationSuccessFragment.create(allStepsSkipped = true))
        // allStepsSkipped = true selects the reusage text over the normal completion text.
        assertEquals(host.getString(R.string.metamap_lebal_completed_reusage), text(R.id.vCompleted))
        // The host's button colour shows on the screen's main button.
        assertEquals(Color.GREEN, view<Button>(R.id.vBtnDone).backgroundTintList!!.defaultColor)
        tap(R.id.vBtnDone)
        assertEnded(Activity.RESULT_OK)
        // Done ends with RESULT_OK and hands the holder's verification id to the host in the
        // result intent.
        assertEquals("verification-1", shadowOf(host).resultIntent.getStringExtra(MetamapSdk.ARG_VERIFICATION_ID))
    }

    @Test
    fun errorShowsCodeAndHeadingAndItsButtonGoesBackOrClosesAsTheActionSays() {
        open(ExitFragment.create())
        open(error(MediaVerificationError.SERVER_ERROR))
        // The heading is prefixed with the error's code in brackets: SERVER_ERROR shows (500).
        assertEquals("(500) Heading", text(R.id.tvHeading))
        assertEquals("Sub", text(R.id.tvSubHeading))
        // For a server error the button goes back, so the exit prompt opened first is on top and
        // the host keeps running.
        tap(R.id.btnPrimary)
        assertTrue(top() is ExitFragment)
        assertFalse(host.isFinishing)

        // An error without a body (a web step's Error) shows none.
        open(BaseErrorFragment.newInstance(ErrorScreenInputData(titleString = "Heading", buttonString = "Retry")))
        // Without a sub-heading the text view is left empty rather than filled with a default.
        assertEquals("", text(R.id.tvSubHeading))

        open(error(MediaVerificationError.JSON_PARSE_EXCEPTION))
        // A JSON parse error turns the same button into a close that cancels the verification.
        tap(R.id.btnPrimary)
        assertEnded(Activity.RESULT_CANCELED)
    }

    @Test
    fun attemptsExhaustedShowsTheCauseSwallowsBackAndCancels() {
        open(ExitFragment.create())
        open(AttemptsExhaustedFragment.newInstance(AttemptsExhaustedFragment.Error.PHONE_VERIFICATION_ATTEMPTS_EXHAUSTED))
        assertEquals(host.getString(R.string.metamap_label_sms_check_noattemps), text(R.id.title))
        // Back is dispatched and the looper run; the screen staying on top shows back is swallowed
        // instead of returning to the exit prompt.
        host.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(top() is AttemptsExhaustedFragment)
        tap(R.id.button)
        assertEnded(Activity.RESULT_CANCELED)
    }

    @Test
    fun permissionDeniedOpensTheAppSettingsOnceAndReturnsWhenGranted() {
        open(ExitFragment.create())
        open(PermissionDenialInfoFragment.create(Manifest.permission.CAMERA))
        assertEquals(host.getString(R.string.metamap_title_camera_permission_denied), text(R.id.tvTitle))
        tap(R.id.btnActionPrimary)
        // Two taps but only one started activity: the settings page is opened once. It is this
        // app's details page, addressed by a package: URI.
        tap(R.id.btnActionPrimary)
        val settings: Intent = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${host.packageName}", settings.data.toString())
        assertNull(shadowOf(host).nextStartedActivity)

        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        // With the permission granted, cycling the host through pause, stop, restart and resume
        // makes the denial screen notice and go back to the exit prompt.
        controller.pause().stop().restart().start().resume()
        idle()
        assertTrue(top() is ExitFragment)
    }

    @Test
    fun pickersFilterAsTypedAndStoreThePickOnTheActivity() {
        holder.setFlowData(
            VerificationFlow("flow", "Flow", emptyList(), true, null, listOf("AR", "BR", "US"), null, null, VerificationPatterns(false, false))
        )
        // The flow offers AR, BR and US; the successful document-photo input names BR, which the
        // picker is expected to list as its one suggestion.
        holder.setInputs(listOf(Input("document-photo", InputStatus.SUCCESS, data = buildJsonObject { put("countryCode", JsonPrimitive("BR")) })))
        open(ExitFragment.create())
        open(CountryPickFragment.create("Country"))
        // Each read measures and lays out the list in a 1080 by 4000 box, so every row exists as a
        // child before it is read.
        val list = { view<RecyclerView>(R.id.vRvCountries).apply { measure(0, 0); layout(0, 0, 1080, 4000) } }
        // Rows are read as text, section titles included, which is why the expected lists hold the
        // titles between country names.
        fun rows() = list().children.map { (it as TextView).text.toString() }.toList()
        val suggested = host.getString(R.string.metamap_label_suggested_countries)
        val all = host.getString(R.string.metamap_label_allCountries)
        // Brazil shows twice: once as the suggestion and once in the full list.
        assertEquals(listOf(suggested, "Brazil", all, "Argentina", "Brazil", "United States"), rows())

        type("r")
        // Typing r keeps names containing it (Argentina, Brazil) and drops United States, in both
        // sections.
        assertEquals(listOf(suggested, "Brazil", all, "Argentina", "Brazil"), rows())

        // Child 3 of the filtered list is Argentina (suggested title, Brazil, all-countries title,
        // Argentina); picking it closes the picker and leaves AR on the view model's state.
        list().getChildAt(3).performClick().also { idle() }
        assertTrue(top() is ExitFragment)
        val state = host.getViewModel<CountryPickViewModel>().state.value
        assertEquals("AR", (state as CountryPickViewModel.ViewState.CountrySelected).country.code)

        open(StateProvincePickFragment.createArguments(Country("US", "United States")))
        assertEquals(host.getString(R.string.metamap_label_select_state_of_document), text(R.id.vCountryPickTitle))
        type("tex")
        // The US region list filtered by tex leaves only Texas.
        assertEquals(listOf("Texas"), rows())
        list().getChildAt(0).performClick().also { idle() }
        assertTrue(top() is ExitFragment)
        // The region pick is stored as RegionSelected on the activity-scoped view model.
        assertEquals("Texas", (host.getViewModel<StateProvincePickViewModel>().state.value as RegionSelected).regionName())
    }
}
