package caldebex.module.iovation.private_

import com.bravirex.sdk_components.featue_common.ui.error.ErrorScreenAnalyticsData
import com.bravirex.sdk_components.featue_common.ui.error.ErrorScreenInputData as ErrorScreenInput

/** An error screen with the default icon: a title, an optional text and one button. */
fun ErrorScreenInputData(titleString: String, bodyString: String? = null, buttonString: String) = ErrorScreenInput(
    heading = titleString,
    subHeading = bodyString,
    primaryButtonName = buttonString,
    analytics = ErrorScreenAnalyticsData(buttonString, titleString),
)
