/*
 * Base class for ISubscription implementations that are backed by a SubscriptionModel. It hides
 * locally generated IDs from callers.
 */
package caldebex.module.iovation.private_

import com.onesignal.common.IDManager
import com.onesignal.user.internal.subscriptions.SubscriptionModel
import com.onesignal.user.subscriptions.ISubscription

abstract class SubscriptionWrapper(
    val model: SubscriptionModel
): ISubscription {

    /**
     * While IDManager reports the model's id as local, the id reads as empty; once the model holds
     * any other id, that id is returned.
     */
    override val id: String get() = if (IDManager.isLocalId(model.id)) {
        ""
    } else {
        model.id
    }
}
