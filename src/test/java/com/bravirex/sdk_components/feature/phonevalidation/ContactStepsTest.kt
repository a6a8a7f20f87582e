/*
 * Exercises the e-mail and phone steps against the stub server in two ways: directly through their
 * view models, and through the screens the flow navigates to. setUp loads the all-steps flow into
 * holder with every step before the phone step marked SUCCESS, so goToNextStep lands on the phone
 * screen. The codes the server sends are read back from its JSON-lines event log. wrong() derives
 * a code that differs at every digit, so each test can try a failing code and then a passing one.
 * await() pumps the main looper under a 20-second deadline for asynchronous results, and type()
 * waits out the click debounce before each entry.
 */
package com.bravirex.sdk_components.feature.phonevalidation

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import androidx.lifecycle.SavedStateHandle
import caldebex.module.iovation.private_.EmailVerificationRepository
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.ScreenTestHost
import com.bravirex.sdk_components.joinStubFlow
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.verification.SmsUpload
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.featue_common.ui.common.AttemptsExhaustedFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickFragment
import com.bravirex.sdk_components.feature.email.email_submission.EmailSubmissionFragment
import com.bravirex.sdk_components.feature.email.email_validation.EmailVerificationFragment
import com.bravirex.sdk_components.feature.phonevalidation.fragment.PhoneInputFragment
import com.bravirex.sdk_components.feature.phonevalidation.fragment.SmsInputFragment
import com.bravirex.sdk_components.feature.email.email_submission.EmailSubmissionVm
import com.bravirex.sdk_components.feature.email.email_validation.EmailVerificationVm
import com.bravirex.sdk_components.feature.phonevalidation.vm.PhoneInputVM
import com.bravirex.sdk_components.feature.phonevalidation.vm.SmsCodeInputVM
import com.bravirex.sdk_components.feature_data.phonevalidation.data.repo.PhoneVerificationRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The e-mail and phone steps against the stub server (flow all-steps), in ScreenTestHost's host: the
 * codes the server sends are read from its log (STUB_LOG, stubs/server/logs/events.jsonl).
 */
@RunWith(RobolectricTestRunner::class)
class ContactStepsTest : ScreenTestHost() {

    /**
     * A getter, so each use reads the Koin instance that is current at that moment.
     */
    private val koin get() = SdkKoinContext.koin

    @Before
    fun setUp() {
        // The config goes in first, then the steps, flow data and inputs of a flow freshly joined
        // on the stub server.
        holder.setConfig(PrefetchConfig(environment = Environment.Production))
        joinStubFlow("all-steps").let { joined ->
            holder.setSteps(joined.verification.steps)
            holder.setFlowData(joined.verification)
            // The steps before the phone step count as done, so the flow's next screen is the phone one.
            val before = joined.verification.steps.takeWhile { it !is SmsUpload }.map { it.id }
            // Inputs of those steps are copied with status SUCCESS; all others keep the status the
            // server gave them.
            holder.setInputs(joined.inputs.map { if (it.id in before) it.copy(status = InputStatus.SUCCESS) else it })
        }
    }

    @After
    fun tearDown() = koin.get<SocketManager>().disconnect()

    /**
     * Polls read() until done accepts its value or 20 seconds pass, then returns a fresh read
     * either way, so a timeout surfaces as a failed assertion in the caller rather than as an
     * exception.
     */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(read()) && System.currentTimeMillis() < deadline) {
            // Runs the work posted to the main thread, then sleeps so background network calls can
            // progress in real time.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return read()
    }

    /** The codes the stub server sent for this verification on the channel, oldest first. */
    private fun codes(channel: String, field: String = "code"): List<String> =
        File(System.getenv("STUB_LOG") ?: "stubs/server/logs/events.jsonl").readLines().map { JSONObject(it) }
            .filter { it.optString("kind") == "code" && it.optString("channel") == channel && it.optString("verificationId") == holder.verificationId }
            .map { it.getString(field) }

    /** The flow's screens from its first step to do. */
    private fun startFlow() = navigation.goToNextStep().also { idle() }

    /** Types after the clicks' debounce time, so that the next tap counts. */
    private fun type(id: Int, text: String) {
        // The one-second advance runs on the looper's clock, not on real time, so the debounce
        // wait costs the test nothing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // setText fires the field's text watchers and idle() runs what they post; in the tests
        // below, typing a full code is enough to trigger its check.
        view<EditText>(id).setText(text)
        idle()
    }

    /**
     * Waits until the top fragment is an instance of screen, then compares the exact class, so a
     * subclass on top would fail.
     */
    private fun awaitScreen(screen: Class<*>) = assertEquals(screen, await({ top() }) { screen.isInstance(it) }.javaClass)

    /**
     * Waits for tvError to be shown, asserts that it is, and returns its text for comparison with
     * the expected message.
     */
    private fun awaitError(): String =
        await({ view<TextView>(R.id.tvError) }) { it.isShown }.also { assertTrue(it.isShown) }.text.toString()

    /**
     * Turns each 1 into 2 and every other character into 1, so the result keeps the length and
     * differs at every position: 1234 becomes 2111.
     */
    private fun wrong(code: String) = code.map { if (it == '1') '2' else '1' }.joinToString("")

    @Test
    fun emailIsCheckedBeforeSendingAndTheSentCodeMovesOn() {
        val repo = koin.get<EmailVerificationRepository>()
        // Built by hand around the Koin repository and holder, so the view model runs without its
        // screen.
        val submit = EmailSubmissionVm(repo, holder, koin.get())
        // An empty address, one without a top-level domain and one with a space instead of @ are
        // all refused locally; each address is also the assertion's message.
        listOf("", "ana@example", "ana example.com").forEach {
            submit.validateAndSubmit(it)
            assertEquals(it, EmailSubmissionVm.ViewState.InvalidEmail, submit.state.value)
        }
        // No code reaches the server log for a refused address.
        assertEquals(emptyList<String>(), codes("email"))

        submit.validateAndSubmit("ana@example.com")
        // Waits until Loading ends; the expected Success carries the address that was sent.
        val sent = await({ submit.state.value }) { it !is EmailSubmissionVm.ViewState.Loading }
        assertEquals(EmailSubmissionVm.ViewState.Success("ana@example.com"), sent)
        // single() also asserts that exactly one code was mailed for this verification.
        val code = codes("email").single()

        val verify = EmailVerificationVm(repo, holder)
        // A wrong code comes first: the failure's mediaError names the wrong confirmation code,
        // and the right code still verifies afterwards.
        verify.verifyCode("ana@example.com", wrong(code))
        val failure = await({ verify.state.value }) { it !is EmailVerificationVm.State.Loading }
        assertEquals(MediaVerificationError.EMAIL_WRONG_CONFIRMATION_CODE, (failure as EmailVerificationVm.State.VerificationFailure).error.mediaError)
        verify.verifyCode("ana@example.com", code)
        assertEquals(EmailVerificationVm.State.Verified, await({ verify.state.value }) { it !is EmailVerificationVm.State.Loading })
    }

    @Test
    fun phoneGoesOutWithItsCountryAndTheSmsCodeVerifies() {
        val repo = koin.get<PhoneVerificationRepo>()
        val mexico = Country("MX", "Mexico", dialCode = "+52")
        val input = PhoneInputVM(RuntimeEnvironment.getApplication(), repo, holder, SavedStateHandle())
        input.selectCountry(mexico)
        // With a country but no number, sendCode ends in Error and sends nothing.
        input.sendCode()
        assertEquals(PhoneInputVM.State.Error::class, input.state.value!!::class)
        assertEquals(emptyList<String>(), codes("phone"))

        // The number goes in with its spaces; 12 is the length of that text.
        input.onPhoneChanged("55 1234 5678", 12)
        input.sendCode()
        val sent = await({ input.state.value }) { it !is PhoneInputVM.State.Loading }
        assertEquals(PhoneInputVM.State.SmsSent("55 1234 5678", mexico), sent)
        val code = codes("phone").single()

        // An empty forever-observer keeps uiState active while no screen is attached to observe
        // it.
        val sms = SmsCodeInputVM(repo, holder).apply { uiState.observeForever {} }
        sms.verify(wrong(code), "55 1234 5678", mexico)
        // A wrong code ends in Error, and the right one then reaches Verified.
        val error = await({ sms.uiState.value }) { it != SmsCodeInputVM.UiState.Loading }
        assertEquals(SmsCodeInputVM.UiState.Error::class, error!!::class)
        sms.verify(code, "55 1234 5678", mexico)
        assertEquals(SmsCodeInputVM.UiState.Verified, await({ sms.uiState.value }) { it != SmsCodeInputVM.UiState.Loading })
    }

    @Test
    fun emailScreensRefuseABadAddressOnScreenAndTheMailedCodeMovesOn() {
        startFlow()
        awaitScreen(PhoneInputFragment::class.java)
        tap(R.id.utvSkip) // the phone step is optional
        awaitScreen(EmailSubmissionFragment::class.java)
        listOf("", "ana@example").forEach {
            type(R.id.etEmail, it)
            tap(R.id.tvActionPrimary)
            // Both the empty field and the address without a top-level domain show the
            // invalid-email message in tvError.
            assertEquals(host.getString(MediaVerificationError.INVALID_EMAIL.messageRes), awaitError())
            // The refused address's field shows the error look.
            val look = view<View>(R.id.etEmail).background.current as GradientDrawable
            // current resolves the background to the drawable in use for the field's present
            // state; its fill must be the error colour.
            assertEquals(host.getColor(R.color.metamap_cpf_error_background), look.color!!.defaultColor)
        }
        // No code is mailed while the address is refused.
        assertEquals(emptyList<String>(), codes("email"))

        type(R.id.etEmail, "ana@example.com")
        tap(R.id.tvActionPrimary)
        awaitScreen(EmailVerificationFragment::class.java)
        val code = codes("email").single()
        type(R.id.pcvPassCode, wrong(code))
        // One wrong code leaves 4 attempts, the number formatted into the attempts-left string.
        assertEquals(host.getString(R.string.metamap_label_attempt_left, 4), awaitError())
        // The cool-down since the code went out still holds back the resend.
        assertTrue(view<View>(R.id.tvResendTimer).isShown && !view<View>(R.id.btnActionPrimary).isShown)
        type(R.id.pcvPassCode, code)
        // Any screen other than EmailVerificationFragment after the right code counts as moving
        // on.
        assertNotEquals(EmailVerificationFragment::class.java, await({ top() }) { it !is EmailVerificationFragment }.javaClass)
    }

    @Test
    fun phoneScreensSendThePickedCountryAndNumberAndTheSmsCodeMovesOn() {
        startFlow()
        awaitScreen(PhoneInputFragment::class.java)
        tap(R.id.tvCountry)
        awaitScreen(CountryPickFragment::class.java)
        // The search narrows the country list before it is laid out.
        type(R.id.etSearchCountry, "Mexico")
        val list = view<RecyclerView>(R.id.vRvCountries)
        // Measuring and laying out the RecyclerView by hand, with 1000 by 2000 pixels of room,
        // creates the item views that children then walks; without it, there would be nothing to
        // click.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.children.map { it as TextView }.first { it.text == "Mexico" }.performClick()
        awaitScreen(PhoneInputFragment::class.java)
        // The country field shows the name and dial code with the spacing exactly as rendered.
        assertEquals("Mexico  +52 ", view<TextView>(R.id.tvCountry).text.toString())

        tap(R.id.btnActionPrimary) // no number yet
        // Only the presence of an error is checked here; its text is not compared.
        awaitError()
        assertEquals(emptyList<String>(), codes("phone"))

        type(R.id.etPhone, "55 1234 5678")
        tap(R.id.btnActionPrimary)
        awaitScreen(SmsInputFragment::class.java)
        // The server logs the destination as dial code plus digits with the spaces removed: +52
        // and 55 1234 5678 give +525512345678.
        assertEquals("+525512345678", codes("phone", "to").single())
        val code = codes("phone").single()
        type(R.id.pcvPassCode, wrong(code))
        // The error begins with the wrong-code message; more text follows it, as the attempt-limit
        // test shows.
        assertTrue(awaitError().startsWith(host.getString(MediaVerificationError.PHONE_WRONG_CODE.messageRes)))
        type(R.id.pcvPassCode, code)
        // After the SMS code, the flow's next screen is the e-mail one.
        awaitScreen(EmailSubmissionFragment::class.java)
    }

    @Test
    fun theSmsCodeScreenStopsAtTheAttemptLimit() {
        startFlow()
        // Waits for the holder's country list to load, then picks MX from it.
        val mexico = await({ holder.countries }) { it != null }!!.first { it.code == "MX" }
        // Sends the SMS through the repository directly and opens the code screen on its own,
        // bypassing the phone screen.
        runBlocking { koin.get<PhoneVerificationRepo>().sendSms(holder.sessionId, mexico, "5512345678") }
        open(SmsInputFragment.newInstance("5512345678", mexico))
        awaitScreen(SmsInputFragment::class.java)
        val wrong = wrong(codes("phone").single())
        // Each of four rounds clears the field first so the same wrong code is typed afresh; after
        // the fourth round one attempt is left.
        repeat(4) {
            type(R.id.pcvPassCode, "")
            type(R.id.pcvPassCode, wrong)
            awaitError()
        }
        assertTrue(awaitError().endsWith(host.getString(R.string.metamap_label_attempt_left, 1)))
        // A fifth wrong code opens the attempts-exhausted screen.
        type(R.id.pcvPassCode, "")
        type(R.id.pcvPassCode, wrong)
        awaitScreen(AttemptsExhaustedFragment::class.java)
    }

    @Test
    fun optionalContactStepsAreSkippedOnTheServer() {
        startFlow()
        awaitScreen(PhoneInputFragment::class.java)
        tap(R.id.utvSkip)
        awaitScreen(EmailSubmissionFragment::class.java)
        // Skipping the e-mail step too moves the flow past it.
        tap(R.id.utvSkip)
        assertNotEquals(EmailSubmissionFragment::class.java, await({ top() }) { it !is EmailSubmissionFragment }.javaClass)
        // Neither channel logs a code when both steps are skipped.
        assertEquals(emptyList<String>(), codes("email") + codes("phone"))
    }

    @Test
    fun aNewSmsCodeAfterTheLastAttemptIsShownAsSent() {
        val mexico = Country("MX", "Mexico", dialCode = "+52")
        val shown = mutableListOf<SmsCodeInputVM.UiState>()
        // The observer records every state the LiveData delivers, in order, not only the last one.
        val sms = SmsCodeInputVM(koin.get(), holder).apply { uiState.observeForever { shown += it } }
        // No code went to the number yet: each code is refused and may be tried again.
        repeat(sms.maxAttempts) {
            sms.verify("1234", "5512345678", mexico)
            assertNotEquals(SmsCodeInputVM.UiState.Loading, await({ sms.uiState.value }) { it != SmsCodeInputVM.UiState.Loading })
        }
        // The last refused try leaves the screen Locked.
        assertEquals(SmsCodeInputVM.UiState.Locked, shown.last())
        // Cleared so that only the states of the resend are compared below.
        shown.clear()
        sms.sendSms(mexico, "5512345678")
        // Waits until the state leaves Locked.
        await({ sms.uiState.value }) { it != SmsCodeInputVM.UiState.Locked }
        // Locked while the code goes out, then a fresh run of attempts for the new code.
        assertEquals(listOf(SmsCodeInputVM.UiState.Locked, SmsCodeInputVM.UiState.Idle, SmsCodeInputVM.UiState.CodeSent), shown)
    }
}
