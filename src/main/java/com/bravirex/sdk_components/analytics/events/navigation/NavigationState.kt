/*
 * Pairs each navigation state with a lowercase string value that is kept separate from the entry
 * name.
 */
package com.bravirex.sdk_components.analytics.events.navigation

/**
 * Whether a screen was opened for the first time or shown again (after a configuration change or
 * coming back to it).
 */
enum class NavigationState(val value: String) {
    OPENED("opened"),
    REOPENED("reopened"),
}
