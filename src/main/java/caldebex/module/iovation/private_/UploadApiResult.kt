/*
 * Models one call's result as either Success with a value or one of four Failure kinds, so callers
 * handle every outcome in a single when.
 */
package caldebex.module.iovation.private_

/**
 * The outcome of one call to the signals backend, as ApiResultMapper reads it.
 */
sealed class UploadApiResult<out T> {
    class Success<out T>(val value: T) : UploadApiResult<T>()

    sealed class Failure<out T> : UploadApiResult<T>() {
        /** The backend answered with an error body. */
        class ApiError<out T>(@JvmField val response: ErrorResponse) : Failure<T>()

        /** The call got an HTTP failure without an error body. */
        class HttpError<out T>(@JvmField val response: HttpResponse) : Failure<T>()

        /**
         * The call threw, and the exception is kept.
         */
        class ExceptionError<out T>(@JvmField val exception: Exception) : Failure<T>()

        /**
         * Any other failure value, kept untyped as it came.
         */
        class UnknownError<out T>(@JvmField val error: Any) : Failure<T>()
    }

    class ErrorBody(val code: String, val detail: String?)

    class ErrorResponse(@JvmField val errorBody: ErrorBody, @JvmField val statusCode: Int)

    class HttpResponse(@JvmField val message: String?, @JvmField val statusCode: Int)
}
