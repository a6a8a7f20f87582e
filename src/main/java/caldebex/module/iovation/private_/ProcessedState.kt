/*
 * Internal TypedThrowable built with the fixed string "Processed".
 */
package caldebex.module.iovation.private_

internal class ProcessedState: TypedThrowable("Processed")
