/*
 * Contract for a screen to toggle enabling, show a titled error, and show loading.
 */
package caldebex.module.iovation.private_;

public abstract class ViewStateCallback {
	public abstract void setEnabled(boolean enabled);

	public abstract void showError(String title, String description);

	public abstract void setLoading(boolean isLoading);
}
