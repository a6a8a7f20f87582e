/*
 * Holds the picker's list as a StateFlow: loadItems sets the region names for a country and shows
 * them all, search narrows them, and selectItem replaces the list with the choice.
 */
package caldebex.module.iovation.private_

import androidx.lifecycle.ViewModel
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.feature_data.document.domain.model.Province
import com.bravirex.sdk_components.feature_data.document.domain.model.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The state/province picker (StateProvincePickFragment): the regions of a country (US states,
 * Canadian provinces), filtered by the search text. Activity-scoped, so the region picked stays
 * readable by the screen that opened the picker (SelectCountryFragment).
 */
class StateProvincePickViewModel : ViewModel() {

    sealed class ViewState {
        object Initial : ViewState()
        class Loaded(val items: List<PickItem<String>>) : ViewState()
        class RegionSelected(val region: String) : ViewState() {
            fun regionName(): String = region
        }
    }

    /**
     * The full unfiltered list; search always filters from it, so narrowing and then widening the
     * text works.
     */
    private var regions: List<String> = emptyList()

    private val mutableState = MutableStateFlow<ViewState>(ViewState.Initial)
    val state: StateFlow<ViewState> get() = mutableState

    fun loadItems(country: Country?) {
        // Only the codes US and CA have regions; any other country, or null, gives an empty list
        // and so an empty Loaded.
        regions = when (country?.code) {
            "US" -> State.entries.map { it.title }
            "CA" -> Province.entries.map { it.title }
            else -> emptyList()
        }
        // An empty query matches every name, so the full list is shown.
        search("")
    }

    fun search(input: String) {
        // Case-insensitive substring match, so "ne" keeps any title containing "Ne" or "NE".
        mutableState.value = ViewState.Loaded(
            regions.filter { it.contains(input, ignoreCase = true) }.map { PickItem(it) }
        )
    }

    fun selectItem(region: String) {
        // Replaces Loaded, so observers see the selection instead of the list until loadItems or
        // search runs again.
        mutableState.value = ViewState.RegionSelected(region)
    }
}
