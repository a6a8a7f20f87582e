/*
 * Enum of the two build flavours, development and production.
 */
package com.bravirex.sdk_components.core.utils

enum class FlavorType {
    DEV,
    PROD
}
