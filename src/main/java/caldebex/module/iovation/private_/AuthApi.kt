/*
 * Declares the token endpoint contract and two token holders: TokenPayload as the endpoint returns
 * it, and AuthToken, a data class, so tokens compare by value.
 */
package caldebex.module.iovation.private_

/**
 * The backend's token endpoint, which [AuthInterceptor] calls when the current token is rejected.
 */
fun interface AuthApi {
    fun fetchToken(request: TokenRequest): UploadApiResult<TokenPayload>
}

/** The token endpoint's answer. */
class TokenPayload(val accessToken: String, val tokenType: String)

/** The token that [AuthInterceptor] puts in each request's Authorization header. */
data class AuthToken(@JvmField val accessToken: String, @JvmField val tokenType: String)
