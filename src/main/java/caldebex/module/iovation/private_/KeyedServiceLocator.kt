package caldebex.module.iovation.private_

/**
 * Minimal abstraction for resolving values by key.
 */
public interface KeyedServiceLocator {

    /**
     * Resolves an instance of [T] identified by [key].
     *
     * @param key The service key to resolve.
     * @return The resolved service instance of type [T].
     */
    public fun <T> resolve(key: ServiceKey<T>): T

    /**
     * Created once when the companion object initializes, so every access returns the same
     * instance.
     */
    public companion object {
        /**
         * Gets the default [KeyedServiceLocator] instance.
         *
         * @return The default [KeyedServiceLocator].
         */
        public val default: KeyedServiceLocator = ServiceLocators.createDefault()
    }
}
