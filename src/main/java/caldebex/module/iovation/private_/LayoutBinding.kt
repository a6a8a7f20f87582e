package caldebex.module.iovation.private_

import android.view.View
import androidx.viewbinding.ViewBindings

/** A hand-written binding of one of the SDK's layouts (no binding generator runs): androidx's ViewBinding. */
interface LayoutBinding : androidx.viewbinding.ViewBinding

/** LayoutBinding as this package's Java bindings name it. */
interface ViewBinding : LayoutBinding

/** Finds a view by id under a binding's root (androidx.viewbinding.ViewBindings). */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
