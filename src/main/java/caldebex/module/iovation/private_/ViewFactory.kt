/*
 * Single-method interface, so a lambda can build a ViewComponent from a host and View.
 */
package caldebex.module.iovation.private_

import android.view.View

fun interface ViewFactory<T : ViewComponent> {
  
  fun createView(viewManager: ViewHost, view: View): T
}
