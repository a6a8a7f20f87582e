/*
 * Builds DataStore Preferences: an empty read-only set, or a mutable set filled from key-value
 * pairs, where a later pair for the same key wins.
 */
package caldebex.module.iovation.private_

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.mutablePreferencesOf

fun emptyPreferences(): Preferences {
    return mutablePreferencesOf().toPreferences()
}

fun preferencesOf(vararg pairs: Preferences.Pair<*>): MutablePreferences {
    val preferences = mutablePreferencesOf()
    preferences.putAll(*pairs)
    return preferences
}
