/*
 * Exposes the SharedDefaults instance as this interface's DEFAULT constant.
 */
package caldebex.module.iovation.private_;

@Deprecated
public interface Defaults
{
	Defaults DEFAULT = SharedDefaults.INSTANCE;
}
