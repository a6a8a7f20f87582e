package com.bravirex.sdk_components.feature.phonevalidation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.EmailVerificationRepository
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.di.getApiModule
import com.bravirex.sdk_components.di.getApplicationModule
import com.bravirex.sdk_components.di.getRepoModule
import com.bravirex.sdk_components.di.getViewModelModule
import com.bravirex.sdk_components.feature.email.email_submission.EmailSubmissionVm
import com.bravirex.sdk_components.feature.email.email_validation.EmailVerificationVm
import com.bravirex.sdk_components.feature.phonevalidation.vm.PhoneInputVM
import com.bravirex.sdk_components.feature.phonevalidation.vm.SmsCodeInputVM
import com.bravirex.sdk_components.feature_data.phonevalidation.data.repo.PhoneVerificationRepo
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The e-mail and phone steps against the stub server (flow all-steps): the codes the server sends
 * are read from its log (STUB_LOG, stubs/server/logs/events.jsonl).
 */
@RunWith(RobolectricTestRunner::class)
class ContactStepsTest {

    private lateinit var koin: Koin
    private val holder get() = koin.get<PrefetchDataHolder>()

    @Before
    fun setUp() {
        SdkKoinContext.start(koinApplication {
            androidContext(RuntimeEnvironment.getApplication() as Application)
            modules(getApplicationModule() + getRepoModule() + getViewModelModule() + getApiModule())
        })
        koin = SdkKoinContext.koin
        holder.setConfig(PrefetchConfig(environment = Environment.Production))
        runBlocking {
            val api = koin.get<InitializationApi>()
            val token = api.createAuthToken("stub-client", "all-steps") as ApiResult.Success
            val data = (api.createVerification(token.data.accessToken, "all-steps", "ext-1", null, "", "en") as ApiResult.Success).data
            holder.setPrefetchedData(PrefetchedData(data.accessToken, data.verificationId, data.identityId, token.data.accessToken, PrefetchConfig()))
            val socketManager = koin.get<SocketManager>().apply { connect() }
            withTimeout(20_000) { socketManager.getInputsFlow().filterNotNull().first() }
        }
    }

    @After
    fun tearDown() {
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(read()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return read()
    }

    /** The codes the stub server sent for this verification on the channel, oldest first. */
    private fun codes(channel: String): List<String> =
        File(System.getenv("STUB_LOG") ?: "stubs/server/logs/events.jsonl").readLines().map { JSONObject(it) }
            .filter { it.optString("kind") == "code" && it.optString("channel") == channel && it.optString("verificationId") == holder.verificationId }
            .map { it.getString("code") }

    private fun wrong(code: String) = code.map { if (it == '1') '2' else '1' }.joinToString("")

    @Test
    fun emailIsCheckedBeforeSendingAndTheSentCodeMovesOn() {
        val repo = koin.get<EmailVerificationRepository>()
        val submit = EmailSubmissionVm(repo, holder, koin.get())
        listOf("", "ana@example", "ana example.com").forEach {
            submit.validateAndSubmit(it)
            assertEquals(it, EmailSubmissionVm.ViewState.InvalidEmail, submit.state.value)
        }
        assertEquals(emptyList<String>(), codes("email"))

        submit.validateAndSubmit("ana@example.com")
        val sent = await({ submit.state.value }) { it !is EmailSubmissionVm.ViewState.Loading }
        assertEquals(EmailSubmissionVm.ViewState.Success("ana@example.com"), sent)
        val code = codes("email").single()

        val verify = EmailVerificationVm(repo, holder)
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
        input.sendCode()
        assertEquals(PhoneInputVM.State.Error::class, input.state.value!!::class)
        assertEquals(emptyList<String>(), codes("phone"))

        input.onPhoneChanged("55 1234 5678", 12)
        input.sendCode()
        val sent = await({ input.state.value }) { it !is PhoneInputVM.State.Loading }
        assertEquals(PhoneInputVM.State.SmsSent("55 1234 5678", mexico), sent)
        val code = codes("phone").single()

        val sms = SmsCodeInputVM(repo, holder).apply { uiState.observeForever {} }
        sms.verify(wrong(code), "55 1234 5678", mexico)
        val error = await({ sms.uiState.value }) { it != SmsCodeInputVM.UiState.Loading }
        assertEquals(SmsCodeInputVM.UiState.Error::class, error!!::class)
        sms.verify(code, "55 1234 5678", mexico)
        assertEquals(SmsCodeInputVM.UiState.Verified, await({ sms.uiState.value }) { it != SmsCodeInputVM.UiState.Loading })
    }
}
