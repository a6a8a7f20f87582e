/*
 * Contract for handling an Intent together with a Context in a suspending call.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.content.Intent

public interface IntentProcessor {
    public abstract suspend fun processFromContext(context: Context, intent: Intent)
}
