/*
 * Stores long values under string keys in a Room table. The key is the primary key, and long_value
 * may be null, which getLongValue's nullable result reflects.
 */
package caldebex.module.iovation.private_

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the Preference table: a long value under a key.
 */
@Entity
class Preference(
    @PrimaryKey val key: String,
    @ColumnInfo(name = "long_value") val longValue: Long?,
)

/** The Preference table's reads and writes; [PreferenceDaoImpl] runs them on a Room database. */
interface PreferenceDao {
    fun insertPreference(preference: Preference)

    fun getLongValue(key: String): Long?
}
