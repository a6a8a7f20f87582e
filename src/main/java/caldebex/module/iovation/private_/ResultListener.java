package caldebex.module.iovation.private_;

/**
 * Accepts a TaskResult of any type argument, so one listener serves every result type.
 */
public interface ResultListener {

    /**
     * Receives the result of an operation.
     *
     * @param result The result of the call
     */
    void onResult(TaskResult<?> result);
}
