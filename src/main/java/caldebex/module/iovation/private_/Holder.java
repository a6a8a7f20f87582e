package caldebex.module.iovation.private_;

/**
 * Immutable holder for a value handle.
 */
public final class Holder
{
	private final Handle value;

	public Holder(Handle value)
	{
		// Stores the result of ValueUtils.wrap, which need not be the argument itself.
		this.value = ValueUtils.wrap(value);
	}

	public final Handle getValue()
	{
		return value;
	}
}
