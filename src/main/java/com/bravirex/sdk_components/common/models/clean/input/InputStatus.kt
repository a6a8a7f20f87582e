/*
 * Maps the socket's numeric input status to an enum; fromValue returns null for a null or unlisted
 * code such as 300.
 */
package com.bravirex.sdk_components.common.models.clean.input

/**
 * The status of an input as the socket reports it: value is the number in the payload's "status".
 */
enum class InputStatus(val value: Int) {
    IN_PROGRESS(100),
    SUCCESS(200),
    ERROR(400);

    companion object {
        fun fromValue(value: Int?): InputStatus? = entries.firstOrNull { it.value == value }
    }
}
