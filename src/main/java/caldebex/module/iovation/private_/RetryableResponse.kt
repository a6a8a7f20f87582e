package caldebex.module.iovation.private_

import okhttp3.ResponseBody

/**
 * Model representing a response for retry operation
 *
 * [shouldRetry] Retry should happen or not.
 */
class RetryableResponse(val content: ResponseBody, val shouldRetry: Boolean)
