package com.bravirex.sdk_components.feature.email.email_validation

import kotlinx.coroutines.delay

/**
 * Counts a code's resend cool-down down on the calling coroutine: onTick gets the whole seconds
 * left, once a second, and onFinish runs when none are left (at once for a cool-down of 0).
 */
internal suspend fun startResendCountdown(coolDownMillis: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) {
    var left = coolDownMillis
    while (left > 0) {
        onTick((left + 999) / 1000)
        val step = left.coerceAtMost(1000)
        delay(step)
        left -= step
    }
    onFinish()
}
