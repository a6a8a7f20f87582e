/*
 * Shared FlagState instance built with false, for use as a default.
 */
package caldebex.module.iovation.private_

val defaultFlag: FlagState = FlagState(false)
