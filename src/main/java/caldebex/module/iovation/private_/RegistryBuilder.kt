package caldebex.module.iovation.private_

/**
 * Builder interface for configuring which services are available.
 */
public interface RegistryBuilder {

    /**
     * Registers a factory function that produces instances of type [T].
     *
     * @param factory A lambda that constructs the value using a [ScopeBuilder].
     * @return The [Registration] of the value.
     */
    public fun <T> register(
        factory: ScopeBuilder.() -> T
    ): Registration<T>

    /**
     * Registers a specific instance.
     *
     * @param value The concrete instance to register.
     * @return The [Registration] of the value.
     */
    public fun <T> register(value: T): Registration<T>

    /**
     * Registers a type [T] as a service.
     *
     * @param valueType The value type of the service.
     */
    public fun <T> register(valueType: Class<T>): Registration<T>

    /**
     * Builds the configured [Registry].
     */
    public fun build(): Registry
}
