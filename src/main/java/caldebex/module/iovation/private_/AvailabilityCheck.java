package caldebex.module.iovation.private_;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface AvailabilityCheck
{
    /**
     * Returns {@code true} if a service is available.
     *
     * @return {@code true} if a service is available.
     */
    boolean isAvailable();
}
