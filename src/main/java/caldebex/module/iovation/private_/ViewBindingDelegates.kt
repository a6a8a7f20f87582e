package caldebex.module.iovation.private_

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.fragmentViewBinding

// The screens' names for one fragment view-binding delegate (the viewbindingpropertydelegate
// library's): the binding is made from the fragment on first read and dropped with its view.

fun <F : Fragment, T : ViewBinding> ViewBindingProperty(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    fragmentViewBinding(onViewDestroyed = {}, viewBinder = viewBinder)

fun <F : Fragment, T : ViewBinding> FragmentBindingDelegate(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    ViewBindingProperty(viewBinder)

fun <F : Fragment, T : ViewBinding> FragmentViewBindingDelegate(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    ViewBindingProperty(viewBinder)

/** The binding of this fragment's view, made by [vbFactory] (a binding's bind). */
fun <F : Fragment, T : ViewBinding> F.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<F, T> =
    ViewBindingProperty { fragment: F -> vbFactory(fragment.requireView()) }
