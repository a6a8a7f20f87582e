package caldebex.module.iovation.private_

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Starts frozen, so the returned preferences cannot be modified.
 */
fun emptyPreferences(): Preferences {
    return MutablePreferences(startFrozen = true)
}

/**
 * Starts unfrozen so that putAll can add the given pairs.
 */
fun preferencesOf(vararg pairs: Preferences.Pair<*>): MutablePreferences {
    val preferences = MutablePreferences(startFrozen = false)
    preferences.putAll(*pairs)
    return preferences
}
