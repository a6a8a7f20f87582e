/*
 * Binder interface with four callbacks, each receiving a Bundle, for start, stop, result and
 * error.
 */
package caldebex.module.iovation.private_;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Remote callback receiving bundles.
 */
public interface RemoteCallback extends IInterface
{
	void onStart(Bundle response);

	void onStop(Bundle response);

	void onResult(Bundle response);

	void onError(Bundle response);
}
