package caldebex.module.iovation.private_

import android.util.Patterns
import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.input.Input
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers

/**
 * The e-mail step's calls: submitEmail sends the address (a code is mailed), verifyEmail checks
 * the code, skip leaves an optional step.
 */
interface EmailVerificationRepository {
    suspend fun skip(verificationId: String): VerifyResponse<String>

    suspend fun verifyEmail(verificationId: String, email: String, confirmationCode: String): VerifyResponse<String>

    suspend fun submitEmail(verificationId: String, email: String): VerifyResponse<String>

    suspend fun skipVerification(verificationId: String): VerifyResponse<String> = skip(verificationId)
}

/** Reads an e-mail input's outcome the way the server-checked inputs are read: passed or its error. */
class EmptyResponseParser : ResultMapper<String>() {
    private val options = InputStatusResultMapper()

    override fun mapInput(input: Input) = VerifyResponse<String>(error = options.mapInput(input).error)

    override fun mapError(verificationErrorResponse: VerificationErrorResponse) =
        VerifyResponse<String>(error = options.mapError(verificationErrorResponse).error)
}

object EmailValidator {
    fun isEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}

class InvalidEmailException : IllegalArgumentException("The e-mail address is not valid")

/** Where request settings come from: the language of the SDK's screens. */
class AppConfig {
    val locale: String get() = LocaleProvider.currentLocale()

    companion object {
        val instance = AppConfig()
    }
}

/** The session's access token, once a verification has started. */
object AuthTokens {
    object Session {
        fun accessToken(): String? = runCatching { SdkKoinContext.koin.get<PrefetchDataHolder>() }.getOrNull()
            ?.takeIf { it.hasPrefetchData }?.token
    }
}

object RequestUtils {
    fun applyAuth(builder: io.ktor.client.request.HttpRequestBuilder, token: String?) {
        if (token != null) builder.headers[io.ktor.http.HttpHeaders.Authorization] = "Bearer $token"
        builder.contentType(io.ktor.http.ContentType.Application.Json)
    }
}

/** The dispatchers a view model runs its work on: main for the screen, io for requests. */
class CoroutineDispatchers {
    fun main() = Dispatchers.Main

    fun io() = Dispatchers.IO
}
