/*
 * Holds an optional input id from verification, null by default.
 */
package caldebex.module.iovation.private_

public data class VerificationDataResult(
  val inputId: String? = null
)
