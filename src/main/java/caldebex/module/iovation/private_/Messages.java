/*
 * Builds the fixed error-message strings once, in the static initializer, using two String.format
 * helpers on a single shared instance. INSTANCE must be assigned first, because every later
 * constant is computed through it.
 */
package caldebex.module.iovation.private_;

import java.util.Arrays;

public final class Messages
{
	public static final Messages INSTANCE;
	public static final String URL_INVALID;
	public static final String AUTH_KEY_INVALID;
	public static final String RECORD_NUMBER_NOT_UNIQUE;
	public static final String RECORD_NUMBER_INVALID;
	public static final String RECORD_NUMBER_REQUIRED;

	static
	{
		INSTANCE = new Messages();

		// For example, this yields "Url is invalid".
		URL_INVALID = INSTANCE.formatInvalid("Url");

		AUTH_KEY_INVALID = INSTANCE.formatInvalid("Auth key");

		// Joins the code and the text with a period and a space, giving "record_number_invalid.
		// Reference number is invalid".
		RECORD_NUMBER_INVALID = INSTANCE.formatWithDetail("record_number_invalid", "Reference number is invalid");

		RECORD_NUMBER_REQUIRED = INSTANCE.formatWithDetail("record_number_required", "Reference number is required");

		RECORD_NUMBER_NOT_UNIQUE = INSTANCE.formatWithDetail("record_number_not_unique", "Reference number is not unique");
	}

	public final String formatInvalid(String message)
	{
		String format = "%s is invalid";

		Object[] args = {message};

		String s = String.format(format, Arrays.copyOf(args, args.length));

		return s;
	}

	public final String formatWithDetail(String message, String detail)
	{
		String format = "%s. %s";

		Object[] args = {message, detail};

		String s = String.format(format, Arrays.copyOf(args, args.length));

		return s;
	}
}
