package caldebex.module.iovation.private_

import android.content.Context
import com.onesignal.debug.IDebugManager
import com.onesignal.inAppMessages.IInAppMessagesManager
import com.onesignal.location.ILocationManager
import com.onesignal.notifications.INotificationsManager
import com.onesignal.session.ISessionManager
import com.onesignal.user.IUserManager

/**
 * SDK entry point: initialization, consent, user login and access to the SDK's components.
 */
interface AnalyticsSdk {

    // Initializes the SDK
    val isInitialized: Boolean

    fun initWithContext(context: Context, appId: String): Boolean

    // Consent and user login
    fun setConsentRequired(required: Boolean)

    fun setConsentGiven(given: Boolean)

    /**
     * This default overload passes a null jwtToken to the two-argument login.
     */
    fun login(externalId: String) {
        login(externalId, null)
    }

    /**
     * jwtToken is nullable, so a login without a token is allowed.
     */
    fun login(externalId: String, jwtToken: String?)

    fun logout()

    // Accesses various SDK components
    val user: IUserManager

    val session: ISessionManager

    val debug: IDebugManager

    val inAppMessages: IInAppMessagesManager

    val location: ILocationManager

    val notifications: INotificationsManager
}
