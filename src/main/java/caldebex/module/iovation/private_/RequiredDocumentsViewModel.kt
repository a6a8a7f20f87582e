/*
 * Builds the required-documents state once, from the holder's flow at construction, and exposes it
 * as a read-only StateFlow that never changes afterwards. BundleFactory gives a new empty Bundle
 * on every call.
 */
package caldebex.module.iovation.private_

import androidx.lifecycle.ViewModel
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The documents that the flow requires, one group per document step (any one document of a group
 * will do), for the required-documents overview.
 */
internal class RequiredDocumentsViewModel(prefetchDataHolder: PrefetchDataHolder) : ViewModel() {

    sealed class State {
        class Loaded(private val groups: List<List<Document>>) : State() {
            fun data() = groups
        }
    }

    /**
     * Reading verificationFlow throws IllegalStateException before the flow is loaded, which fails
     * construction. Other step types are dropped, so document steps [A, B] and [C] around another
     * step give [[A, B], [C]].
     */
    private val mutableState = MutableStateFlow<State>(
        State.Loaded(
            prefetchDataHolder.verificationFlow.steps.filterIsInstance<DocumentVerificationStep>().map { it.documents },
        ),
    )
    val state: StateFlow<State> get() = mutableState
}

/** Builds the empty argument bundle of a screen that takes no arguments. */
object BundleFactory {
    fun create() = android.os.Bundle()
}
