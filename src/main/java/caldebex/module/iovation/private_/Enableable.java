package caldebex.module.iovation.private_;

/**
 * Represents components that might be enabled/disabled.
 */
public interface Enableable {

    /**
     * Flag describing whether this class is enabled or not.
     *
     * @return {@code true} in case this component is enabled {@code false} otherwise.
     */
    boolean isEnabled();
}
