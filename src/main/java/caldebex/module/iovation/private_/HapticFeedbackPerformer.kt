package caldebex.module.iovation.private_

import android.view.HapticFeedbackConstants
import android.view.View

internal class HapticFeedbackPerformer(
    private val hapticView: View,
) : HapticFeedback {
    /**
     * Default maps to LONG_PRESS, None to TEXT_HANDLE_MOVE; any other type gives no feedback.
     */
    override fun vibrate(type: HapticFeedbackType) {
        if (type == HapticFeedbackType.Default) {
            hapticView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        } else if (type == HapticFeedbackType.None) {
            hapticView.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
