package caldebex.module.iovation.private_

/**
 * The token endpoint that [AuthInterceptor] calls when the current token is rejected.
 */
fun interface AuthApi {
    fun fetchToken(request: TokenRequest): AuthApiResult<TokenPayload>
}

/**
 * The result of an [AuthApi] call: the payload, or the error that stopped it. A name of its own, apart
 * from the SDK's ApiResult.
 */
sealed class AuthApiResult<out T> {
    class Success<out T>(val value: T) : AuthApiResult<T>()

    class Failure(val error: Throwable) : AuthApiResult<Nothing>()
}

/** The token endpoint's answer. */
class TokenPayload(val accessToken: String, val tokenType: String)

/** The token that [AuthInterceptor] puts in each request's Authorization header. */
data class AuthToken(@JvmField val accessToken: String, @JvmField val tokenType: String)
