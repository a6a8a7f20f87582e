package caldebex.module.iovation.private_

/**
 * Defines an interface that tells whether something is enabled.
 */
interface EnabledChecker : Checkable {
    /**
     * Returns the enabled state.
     *
     * @returns [Boolean] `true` if enabled; otherwise, `false`.
     */
    suspend fun isEnabled(): Boolean
}
