package caldebex.module.iovation.private_

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.fragmentViewBinding

/**
 * The binding of a fragment's view, made by viewBinder once the view exists and dropped with it
 * (the view-binding delegate library's fragment delegate).
 */
fun <T : ViewBinding> ViewBindingDelegate(viewBinder: (Fragment) -> T): ViewBindingProperty<Fragment, T> =
    fragmentViewBinding(onViewDestroyed = {}, viewBinder = viewBinder)
