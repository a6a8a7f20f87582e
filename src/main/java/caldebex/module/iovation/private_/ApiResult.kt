/*
 * The result wrapper for backend calls. Thanks to out variance, Error, typed ApiResult<Nothing>,
 * can stand in for an ApiResult of any type.
 */
package caldebex.module.iovation.private_

/**
 * The outcome of one call to the SDK's backend: the decoded body, or the kind of failure with the
 * server's message when there was one. The API classes catch every failure into Error.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val error: ApiError, val message: String? = null) : ApiResult<Nothing>()
}
