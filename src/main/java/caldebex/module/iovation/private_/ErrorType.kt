package caldebex.module.iovation.private_

/** The connection API's names for the kinds of ApiError. */
object ErrorType {
    val NetworkUnavailable: ApiError = ApiError.UnknownHost
    val RequestTimeout: ApiError = ApiError.RequestTimeout
    val ConnectTimeout: ApiError = ApiError.ConnectTimeout
    val SocketTimeout: ApiError = ApiError.SocketTimeout
    val Unknown: ApiError = ApiError.Unexpected

    fun fromStatus(statusCode: Int): ApiError = ApiError.fromStatusCode(statusCode)
}
