/*
 * Holds an HTTP status, an optional body and an optional error. isSuccess accepts only 200, 201,
 * 202 and 304, whatever throwable holds.
 */
package caldebex.module.iovation.private_

import java.net.HttpURLConnection

class HttpResult(
  val statusCode: Int,
  val payload: String?,
  val throwable: Throwable? = null
) {
  val isSuccess: Boolean
    get() = statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_ACCEPTED ||
      statusCode == HttpURLConnection.HTTP_NOT_MODIFIED || statusCode == HttpURLConnection.HTTP_CREATED
}
