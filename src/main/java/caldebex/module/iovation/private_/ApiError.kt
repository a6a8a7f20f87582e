/*
 * A closed set of backend failure kinds. The singleton objects carry no data, while Http keeps the
 * status code.
 */
package caldebex.module.iovation.private_

/**
 * Why a backend call failed: no such host (no connection), one of the three timeouts, an HTTP
 * status outside 2xx, or anything else.
 */
sealed class ApiError {
    object UnknownHost : ApiError()

    object RequestTimeout : ApiError()

    object ConnectTimeout : ApiError()

    object SocketTimeout : ApiError()

    object Unexpected : ApiError()

    data class Http(val statusCode: Int) : ApiError()

    companion object {
        /**
         * Any code is wrapped as Http, including a 2xx code; no range check is made.
         */
        fun fromStatusCode(statusCode: Int): ApiError = Http(statusCode)
    }
}
