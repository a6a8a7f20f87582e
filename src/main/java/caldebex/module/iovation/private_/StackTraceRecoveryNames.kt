/*
 * Holds names resolved when the object is first initialised. recover hands back the exception it
 * is given, unchanged.
 */
package caldebex.module.iovation.private_

object StackTraceRecoveryNames {
    private val creationFrame = StackTraceSource().createFrame()

    /**
     * When the lookup throws, the literal name is used instead, so the value is the same string
     * either way.
     */
    private val baseContinuationClassName: String? = runCatching {
        Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
    }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

    /**
     * Resolves this object's own canonical name, and uses the literal only if the lookup throws.
     */
    private val recoveryClassName: String? = runCatching {
        StackTraceRecoveryNames::class.java.canonicalName
    }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

    @JvmStatic
    fun <E : Throwable> recover(exception: E): E {
        return exception
    }
}
