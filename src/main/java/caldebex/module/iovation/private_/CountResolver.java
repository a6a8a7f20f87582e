/*
 * Returns a count in priority order: first a located CountProvider, then a CountConfig loaded from
 * the data and context, otherwise 3.
 */
package caldebex.module.iovation.private_;

public class CountResolver
{
	public int resolveCount(String data, final ClientContext context)
	{
		CountProvider provider = ServiceLocator.lookup(CountProvider.class);

		if (provider != null)
		{
			return provider.getCount();
		}

		CountConfig countConfig = ConfigLoader.load(data, context).find(CountConfig.class);

		if (countConfig != null)
		{
			return countConfig.getCount();
		}
		else
		{
			return 3;
		}
	}
}
