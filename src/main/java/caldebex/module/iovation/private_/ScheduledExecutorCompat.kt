/*
 * Turns on setRemoveOnCancelPolicy for a ScheduledThreadPoolExecutor through reflection. It looks
 * the method up once and reports false instead of throwing.
 */
package caldebex.module.iovation.private_

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

object ScheduledExecutorCompat {
    private val setRemoveOnCancelPolicyMethod: Method? =
        try {
            ScheduledThreadPoolExecutor::class.java.getMethod(
                "setRemoveOnCancelPolicy",
                Boolean::class.javaPrimitiveType,
            )
        } catch (_: Throwable) {
            null
        }

    fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean {
        return try {
            // Any other Executor type, a missing method or a failed invoke all give false; true
            // means the policy was set.
            val ex = executor as? ScheduledThreadPoolExecutor ?: return false
            val method = setRemoveOnCancelPolicyMethod ?: return false
            method.invoke(ex, true)
            true
        } catch (_: Throwable) {
            false
        }
    }
}
