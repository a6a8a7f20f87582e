/*
 * Writes the SDK's messages to the Android log at debug, info or error level, all under one fixed
 * tag.
 */
package caldebex.module.iovation.private_

import android.util.Log

/**
 * The SDK's log, under one tag.
 */
object SdkLogger {
    private const val TAG = "MetamapSDK"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    fun logError(message: String) {
        Log.e(TAG, message)
    }
}
