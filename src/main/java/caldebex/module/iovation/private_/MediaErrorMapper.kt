/*
 * Turns a media verification error into the error screen's data. The error's title, message and
 * button label string resources are resolved with the given context, and the icon id and the error
 * itself are passed through.
 */
package caldebex.module.iovation.private_

import android.content.Context
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.featue_common.ui.error.ErrorScreenInputData

/**
 * The generic error screen's data for an error: its icon, title, message and button text.
 */
object MediaErrorMapper {

    fun map(error: MediaVerificationError, context: Context): ErrorScreenInputData = createErrorScreenInputData(
        error.iconRes,
        context.getString(error.titleRes),
        context.getString(error.messageRes),
        context.getString(error.primaryButtonLabel),
        error,
    )
}
