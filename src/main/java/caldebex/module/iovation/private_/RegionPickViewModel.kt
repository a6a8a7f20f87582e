package caldebex.module.iovation.private_

import androidx.lifecycle.ViewModel
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.feature_data.document.domain.model.Province
import com.bravirex.sdk_components.feature_data.document.domain.model.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The region picker's state, kept on the activity so that the state or province picked on the
 * picker screen reaches the document's country screen: the US states or CA provinces of a country,
 * filtered by a search, and the region picked (by its name).
 */
internal class RegionPickViewModel : ViewModel() {

    sealed class ViewState {
        data object Initial : ViewState()
        class Loaded(val items: List<String>) : ViewState()
        class RegionSelected(private val name: String) : ViewState() {
            fun regionName(): String = name
        }
    }

    private val mutableState = MutableStateFlow<ViewState>(ViewState.Initial)
    val state: StateFlow<ViewState> get() = mutableState

    private var regions: List<String> = emptyList()

    /** Loads the regions of the country: US states, else CA provinces (the picker's title says so too). */
    fun loadItems(country: Country?) {
        regions = if (country?.code == "US") State.entries.map { it.title } else Province.entries.map { it.title }
        mutableState.value = ViewState.Loaded(regions)
    }

    fun search(query: String) {
        mutableState.value = ViewState.Loaded(regions.filter { it.contains(query, ignoreCase = true) })
    }

    fun selectItem(name: String) {
        mutableState.value = ViewState.RegionSelected(name)
    }
}
