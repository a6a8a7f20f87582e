/*
 * Holds optional locale and location data; every property defaults to null, and the derived flag
 * is true as soon as any one of them is non-null.
 */
package caldebex.module.iovation.private_

public class GeoContext(
  public val tags: Map<String, String>? = null,
  public val language: String? = null,
  public val timezoneId: String? = null,
  public val country: String? = null,
  public val latitude: Double? = null,
  public val longitude: Double? = null,
) {
  public val hasAtLeastOnePropertySet: Boolean
    get() = tags != null || language != null || timezoneId != null || country != null || latitude != null || longitude != null
}
