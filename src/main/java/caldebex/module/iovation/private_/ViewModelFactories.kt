package caldebex.module.iovation.private_

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Default [ViewModelProvider.Factory.create] without extras; always fails.
 */
fun createUnsupported(factory: ViewModelProvider.Factory, modelClass: Class<*>): ViewModel {
    // Throws on every call, so factories relying on this default must be given CreationExtras.
    throw UnsupportedOperationException(
        "Factory.create(String) is unsupported. " +
                " This Factory requires `CreationExtras` to be passed into `create` method."
    )
}

/**
 * Default creation with [extras]: ignores them and delegates to [ViewModelProvider.Factory.create].
 */
fun <T : ViewModel> createWithExtras(
    factory: ViewModelProvider.Factory, modelClass: Class<T>, extras: CreationExtras
): ViewModel {
    // extras is dropped, and only modelClass reaches factory.create.
    return factory.create(modelClass)
}
