/*
 * Decodes the joinRoom.completed payload. verification is the only required field, so a payload
 * without it fails, while inputs, sdkConfig and prsProducts stay null and webContainers becomes
 * empty when missing. InputResponse and WebContainerResponse describe the entries of those lists.
 */
package com.bravirex.sdk_components.common.models.socket.response.join_room

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The "data" of the socket's joinRoom.completed event.
 */
@Serializable
data class JoinRoomResponse(
    val inputs: List<InputResponse>? = null,
    val sdkConfig: JsonObject? = null,
    val prsProducts: List<JsonElement>? = null,
    val webContainers: List<WebContainerResponse> = emptyList(),
    val verification: VerificationFlowResponse,
)

/**
 * An input's state: status 100 in progress, 200 done, 400 failed; group is the document group.
 */
@Serializable
data class InputResponse(
    val id: String,
    val status: Int? = null,
    val group: Int? = null,
    val data: JsonObject? = null,
    val error: InputErrorResponse? = null,
)

/**
 * Every field is optional; a missing isRetryable decodes to null rather than false, so each reader
 * picks its own fallback.
 */
@Serializable
data class InputErrorResponse(
    val code: String? = null,
    val message: String? = null,
    val isRetryable: Boolean? = null,
)

/**
 * A step run by a web page; permission names the device permission it needs ("CAMERA").
 */
@Serializable
data class WebContainerResponse(
    val id: String,
    val url: String,
    val translationKey: String = id,
    val isHidden: Boolean = false,
    val permission: String? = null,
)
