/*
 * Bridges Compose haptic requests to an Android View: each supported HapticFeedbackType is
 * translated to a view constant and performed on the view given at construction.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import android.view.HapticFeedbackConstants
import android.view.View

internal class HapticFeedbackPerformer(
    private val hapticView: View,
) : HapticFeedback {
    /**
     * LongPress maps to LONG_PRESS, TextHandleMove to TEXT_HANDLE_MOVE; any other type gives no feedback.
     */
    override fun performHapticFeedback(type: HapticFeedbackType) {
        if (type == HapticFeedbackType.LongPress) {
            // The Boolean result of the View call is discarded, so a request the view does not act
            // on goes unreported.
            hapticView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        } else if (type == HapticFeedbackType.TextHandleMove) {
            hapticView.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
