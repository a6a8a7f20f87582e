package caldebex.module.iovation.private_

/**
 * Limits the number of notifications.
 */
internal interface NotificationLimiter {
    /**
     * maxNumberOfNotifications evaluates to 49, not 50. Keep the subtraction in mind when
     * comparing counts against it.
     */
    object Limits {
        /**
         * The maximum number of notifications to keep at any time.
         */
        val maxNumberOfNotifications = 50 - 1
    }

    /**
     * Deletes the oldest notifications in the event that there are more than
     * allowed to be in the collection.
     *
     * @param allowedOverLimit How many over the limit are allowed before the
     * cleanup
     */
    suspend fun clearOldestOverLimit(allowedOverLimit: Int)
}
