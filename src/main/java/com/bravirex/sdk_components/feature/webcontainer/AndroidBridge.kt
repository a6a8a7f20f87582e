/*
 * Receives messages posted by the web page's JavaScript and turns each recognised type into a call
 * on the view model's state callbacks. For handshake, error and skip it also tracks a status event
 * tagged with the verification type given at construction.
 */
package com.bravirex.sdk_components.feature.webcontainer

import android.webkit.JavascriptInterface
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ErrorStatus
import caldebex.module.iovation.private_.SkippedStatus
import caldebex.module.iovation.private_.StartedStatus
import caldebex.module.iovation.private_.VerificationStatusEvent

class AndroidBridge(

    private val webCallback: WebVerificationVm.StateActions,

    private val verificationType: String

) {

    /**
     * Callable from page scripts because of the annotation. The type is matched by exact label,
     * and labels with no branch here, such as Success or Failure, are ignored.
     */
    @JavascriptInterface
    fun postMessage(
        messageType: String,
        value: String?
    ) {
        when (messageType) {
            JsToAndroidMessageType.HANDSHAKE.label -> {
                webCallback.onPageLoaded()
                StartedStatus().let { VerificationStatusEvent(type = verificationType, status = it) }
                    .let(Analytics::track)
            }

            JsToAndroidMessageType.CLOSE.label -> {
                webCallback.onDismiss()
            }

            JsToAndroidMessageType.INTERRUPT.label -> {
                webCallback.onReload()
            }

            JsToAndroidMessageType.ERROR.label -> {
                webCallback.onClose()
                // A null value becomes the text "null" through toString(), and the code is fixed
                // at 0.
                ErrorStatus(
                    "OTHER",
                    value.toString(),
                    0
                ).let { VerificationStatusEvent(type = verificationType, status = it) }
                    .let(Analytics::track)
            }

            JsToAndroidMessageType.SKIP.label -> {
                webCallback.onFailed()
                SkippedStatus().let { VerificationStatusEvent(type = verificationType, status = it) }
                    .let(Analytics::track)
            }
        }
    }
}
