/*
 * Maps each binding's remote service class to its codec, filled once from the set passed to the
 * constructor.
 */
package caldebex.module.iovation.private_;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ServiceRegistry
{
	public static class Binding
	{
		private final Class remoteClass;
		private final Codec codec;

		public <RemoteT extends RemoteService> Binding(Class<RemoteT> remoteClass, Codec<Object> codec)
		{
			this.remoteClass = remoteClass;
			this.codec = codec;
		}

		final Codec getCodec()
		{
			return codec;
		}

		final Class getRemoteClass()
		{
			return remoteClass;
		}
	}

	private final Map bindings = new HashMap<>();

	public ServiceRegistry(Set<Binding> bindings)
	{
		for (Binding binding : bindings)
		{
			// If two bindings share a class, the one iterated last wins, since HashMap.put
			// overwrites the earlier codec.
			this.bindings.put(binding.getRemoteClass(), binding.getCodec());
		}
	}
}
