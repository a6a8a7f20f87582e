package caldebex.module.iovation.private_

/**
 * The outcome event that [OutcomeEvents] sent: its name, its value (0 when none) and when it was sent.
 */
class OutcomeResult(val name: String, val weight: Float, val timestamp: Long)
