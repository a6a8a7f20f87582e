/*
 * A Label subclass that exposes a private, nullable label string as read-only.
 */
package caldebex.module.iovation.private_

public class TextLabel protected constructor() : Label(null) {

  private var _label: String? = null

  public val label: String?
    get() = _label
}
