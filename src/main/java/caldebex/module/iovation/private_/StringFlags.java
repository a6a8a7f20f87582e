package caldebex.module.iovation.private_;

/**
 * Utility methods to handle string values.
 */
public final class StringFlags
{
	public static final StringFlags INSTANCE = new StringFlags();

	/**
	 * Returns "0" if the string is null or blank and "1" otherwise.
	 */
	public final String toBlankFlag(String s)
	{
		// Null, empty and whitespace-only strings give "0"; "a" gives "1".
		return s == null || kotlin.text.StringsKt.isBlank(s) ? String.valueOf(0) : String.valueOf(1);
	}
}
