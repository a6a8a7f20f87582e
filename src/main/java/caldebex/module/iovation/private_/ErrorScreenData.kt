package caldebex.module.iovation.private_

import androidx.annotation.DrawableRes
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.featue_common.ui.error.ErrorScreenAnalyticsData
import com.bravirex.sdk_components.featue_common.ui.error.ErrorScreenInputData

// The screens' names for building the generic error screen's data (BaseErrorFragment.newInstance).

const val ERROR_SCREEN_NAME = "error"
const val ERROR_PRIMARY_BUTTON_NAME = "tryAgainButton"

/**
 * The error screen's data: its icon, heading, subheading and button text, and the error whose
 * code, description and action (close or back) the screen uses.
 */
fun createErrorScreenInputData(
    @DrawableRes icon: Int,
    heading: String,
    subHeading: String?,
    buttonText: String,
    error: MediaVerificationError = MediaVerificationError.OTHER,
) = ErrorScreenInputData(
    drawableResource = icon,
    heading = heading,
    subHeading = subHeading,
    primaryButtonName = buttonText,
    analytics = ErrorScreenAnalyticsData(ERROR_PRIMARY_BUTTON_NAME, ERROR_SCREEN_NAME),
    mediaVerificationId = error.id,
    verificationError = error,
)

fun errorScreenData(@DrawableRes icon: Int, errorTitle: String, errorMessage: String?, buttonText: String) =
    createErrorScreenInputData(icon, errorTitle, errorMessage, buttonText)

/**
 * The same data under the argument names that the screens use; icon, heading and button text
 * each have several names, and the first one given counts; a missing body is empty.
 */
fun ErrorScreenInputData(
    @DrawableRes icon: Int? = null,
    @DrawableRes iconRes: Int? = null,
    title: String? = null,
    titleString: String? = null,
    heading: String? = null,
    subtitle: String? = null,
    bodyString: String? = null,
    description: String? = null,
    primaryButtonLabel: String? = null,
    primaryBtnText: String? = null,
    buttonString: String? = null,
    buttonText: String? = null,
    error: MediaVerificationError = MediaVerificationError.OTHER,
) = createErrorScreenInputData(
    icon ?: iconRes ?: MetamapDrawableResources.metamap_ic_error_other,
    title ?: titleString ?: heading ?: "",
    subtitle ?: bodyString ?: description ?: "",
    primaryButtonLabel ?: primaryBtnText ?: buttonString ?: buttonText ?: "",
    error,
)

/** Error screens with a generic icon. */
object ErrorScreenInputFactory {
    /** A hardware or connection problem that a retry may solve. */
    fun internetCheck(title: String, subtitle: String?, buttonText: String) =
        createErrorScreenInputData(MetamapDrawableResources.metamap_ic_error_other, title, subtitle, buttonText)
}

object ErrorScreens {
    fun create(title: String, description: String?, actionText: String) =
        ErrorScreenInputFactory.internetCheck(title, description, actionText)
}
