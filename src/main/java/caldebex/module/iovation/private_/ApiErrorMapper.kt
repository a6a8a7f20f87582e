/*
 * Maps each ApiError to an error-screen kind. The when is exhaustive over the sealed class, so a
 * new ApiError subtype must also get a branch here.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.MediaVerificationError

/**
 * The error screen for a failed backend call: no connection and timeouts ask the user to check
 * the connection, a 5xx is the server's fault, anything else is OTHER.
 */
fun ApiError.mapToVerificationError(): MediaVerificationError = when (this) {
    ApiError.UnknownHost, ApiError.ConnectTimeout, ApiError.RequestTimeout, ApiError.SocketTimeout ->
        MediaVerificationError.SOCKET_ERROR
    is ApiError.Http -> if (statusCode >= 500) MediaVerificationError.SERVER_ERROR else MediaVerificationError.OTHER
    ApiError.Unexpected -> MediaVerificationError.OTHER
}
