/*
 * Reports a StatusHolder as ready only when getStatus returns exactly 1.
 */
package caldebex.module.iovation.private_

val StatusHolder.isStatusReady: Boolean
  get() {
    return getStatus() == 1
  }
