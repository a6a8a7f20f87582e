/*
 * Reads the configured columns from the cursor's current row into one string, then passes it
 * through the config's transform if there is one.
 */
package caldebex.private_

import android.database.Cursor
import caldebex.module.iovation.private_.ExtractorConfigs

internal class ColumnValueReader(private val config: ExtractorConfigs.ExtractorConfig, private val cursor: Cursor) : Function0<String?> {
	override fun invoke(): String? {
		var result: String? = null
		// With zero columns no branch matches and result stays null.
		when (config.columns.size) {
			1 -> result = cursor.getString(cursor.getColumnIndex(config.columns[0]))
			in 2..Int.MAX_VALUE -> {
				val bag = ArrayList<String?>()

				for (columnName in config.columns) {
					val columnValue = cursor.getString(cursor.getColumnIndex(columnName))

					if (columnValue != null) {
						bag.add(columnValue)
					}
				}
				// Non-null values join in column order, e.g. "a", null, "b" becomes "a;b"; when
				// every value is null the empty string is turned into null below.
				result = bag.joinToString(";")

				if (result != null && result.isEmpty()) {
					result = null
				}
			}
		}
		val transform = config.transform
		// The transform also runs when result is null.
		return if (transform != null) transform.invoke(result) else result
	}

}
