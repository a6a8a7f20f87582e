package caldebex.module.iovation.private_

/**
 * Every send suspends and must run in a coroutine. The valued event carries a Float; the session
 * end event carries a Long processed time.
 */
interface OutcomeEvents {
    /**
     * Sends an outcome event.
     *
     * @param name The name of the event to send.
     * @returns The [OutcomeResult] of the call.
     */
    suspend fun sendOutcomeEvent(name: String): OutcomeResult

    /**
     * Sends an outcome event with a numeric value.
     *
     * @param name The name of the event to send.
     * @param value A `Float` value to include in the event.
     * @returns The [OutcomeResult] of the call.
     */
    suspend fun sendOutcomeEventWithValue(name: String, value: Float): OutcomeResult

    /**
     * Sends a unique outcome event.
     *
     * @param name The name of the event to send.
     * @returns The [OutcomeResult] of the call.
     */
    suspend fun sendUniqueOutcomeEvent(name: String): OutcomeResult

    /**
     * Sends a session end outcome event.
     *
     * @param timeProcessed The processed time sent with the event.
     * @returns The [OutcomeResult] of the call.
     */
    suspend fun sendSessionEndOutcomeEvent(timeProcessed: Long): OutcomeResult
}
