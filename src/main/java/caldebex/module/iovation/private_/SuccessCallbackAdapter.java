/*
 * Connects an authentication success listener to a method-channel result: each onSuccess call
 * passes its int unchanged to callback.success.
 */
package caldebex.module.iovation.private_;

public final class SuccessCallbackAdapter implements AuthenticationCallback.Listener {
    public final MethodChannelBridge.MethodResult callback;

    public SuccessCallbackAdapter(final MethodChannelBridge.MethodResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final int n) {
        callback.success(n);
    }
}
