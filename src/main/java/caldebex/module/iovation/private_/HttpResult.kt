package caldebex.module.iovation.private_

class HttpResult(
  val statusCode: Int,
  val payload: String?,
  val throwable: Throwable? = null
) {
  /**
   * Only 200, 201, 202 and 304 count as success, so 204 fails.
   */
  val isSuccess: Boolean
    get() = statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201
}
