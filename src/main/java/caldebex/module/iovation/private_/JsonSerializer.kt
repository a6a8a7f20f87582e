/*
 * Contract for turning any typed JsonSource into an org.json JSONObject.
 */
package caldebex.module.iovation.private_

import org.json.JSONObject

public interface JsonSerializer {
  /** Serialize source. */
  public fun <T : Any> toJson(source: JsonSource<T>): JSONObject
}
