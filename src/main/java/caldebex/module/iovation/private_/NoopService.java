package caldebex.module.iovation.private_;

/**
 * Service that does nothing.
 */
public final class NoopService implements Startable
{
	/**
	 * Built once during class initialization. The private constructor stops any other instance
	 * being made.
	 */
	private static final NoopService INSTANCE;

	static
	{
		INSTANCE = new NoopService();
	}

	private NoopService()
	{
	}

	/**
	 * Returns the shared instance.
	 *
	 * @return The shared instance.
	 */
	public static NoopService getInstance()
	{
		return INSTANCE;
	}

	@Override
	public int getState()
	{
		return 0;
	}

	@Override
	public void start()
	{
	}
}
