package caldebex.module.iovation.private_;

/**
 * Forwards int results to the wrapped method result as a success.
 */
public final class IntResultAdapter implements ResultListenerHost.ResultListener {

    public final MethodChannelBridge.MethodResult callback;

    public IntResultAdapter(MethodChannelBridge.MethodResult callback) {
        this.callback = callback;
    }

    /**
     * Every int is reported as success; this adapter never takes an error path.
     */
    @Override
    public final void onResult(int value) {
        callback.success(value);
    }
}
