/*
 * A WeakReference subclass; get returns null once the referent has been garbage-collected.
 */
package caldebex.module.iovation.private_

import java.lang.ref.WeakReference

class WeakRefHolder<T: Any>(reference: T) : WeakReference<T>(reference)
