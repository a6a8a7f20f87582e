/*
 * Base condition storing a list of values that is shared by reference, not copied.
 */
package caldebex.module.iovation.private_;

import java.util.Arrays;
import java.util.List;

abstract class ValueList<V, O> implements ValueCondition<V, O>
{
	final List<Value<V>> values;

	ValueList(List<Value<V>> values)
	{
		this.values = values;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		if (!values.isEmpty()) builder.append("values=").append(Arrays.toString(values.toArray()));
		return builder.toString();
	}

	@Override
	public List<Value<V>> getValues()
	{
		return values;
	}

	@Override
	public boolean isEmpty()
	{
		// Empty if there are no values, or exactly one value that is itself empty; two empty
		// values count as non-empty.
		return values.isEmpty() ||
			values.size() == 1 && values.get(0).isEmpty();
	}
}
