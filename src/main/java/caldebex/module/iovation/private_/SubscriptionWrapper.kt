package caldebex.module.iovation.private_

import com.onesignal.user.internal.subscriptions.SubscriptionModel

abstract class SubscriptionWrapper(
    val model: SubscriptionModel
): Identifiable {

    /**
     * Local ids are hidden, so id is an empty string until the model gets a non-local one.
     */
    override val id: String get() = if (LocalIds.isLocalId(model.id)) {
        ""
    } else {
        model.id
    }
}
