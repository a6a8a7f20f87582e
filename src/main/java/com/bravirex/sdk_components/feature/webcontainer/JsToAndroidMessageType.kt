/*
 * Maps each JavaScript message label to a constant; the bridge compares incoming strings against
 * label.
 */
package com.bravirex.sdk_components.feature.webcontainer

enum class JsToAndroidMessageType constructor(val label: String) {
    HANDSHAKE("Handshake"),
    CLOSE("Close"),
    ERROR("Error"),
    SUCCESS("Success"),
    FAILURE("Failure"),
    SKIP("Skip"),
    INTERRUPT("Interrupt")
}
