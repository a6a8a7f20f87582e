/*
 * Shows a searchable list of states or provinces for a country passed in the arguments, using the
 * country-pick layout. Callers open it with the screen from createArguments, which stores the
 * Country in a bundle and targets the state/province destination. On view creation the fragment
 * starts collecting the activity-scoped view model's state and asks it to load items for that
 * country. It then sets the title, adapter, search box and keyboard. Tapping an item stores the
 * choice in that shared view model, which outlives this fragment, and then navigates back.
 */
package com.bravirex.sdk_components.featue_common.ui.country_picker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.feature.document.adapter.country.ItemPickAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import caldebex.module.iovation.private_.FragmentScreen
import caldebex.module.iovation.private_.KeyboardUtils
import caldebex.module.iovation.private_.MetamapFragmentCountryPickBinding
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.StateProvincePickViewModel
import caldebex.module.iovation.private_.ViewIdRes
import by.kirich1409.viewbindingdelegate.viewBinding

internal class StateProvincePickFragment :
    BaseVerificationFragment(MetamapLayoutResources.metamap_fragment_country_pick) {

    companion object {
        private const val COUNTRY_KEY = "country_key"

        fun createArguments(country: Country): FragmentScreen {
            val args = Bundle().apply { putParcelable(COUNTRY_KEY, country) }
            return FragmentScreen(ViewIdRes.toStateProvincePick, args)
        }
    }

    override val screenName: String = "countryPick"

    private val binding by viewBinding(MetamapFragmentCountryPickBinding::bind)

    /**
     * Activity scope gives every fragment in the activity the same instance.
     */
    private val viewModel: StateProvincePickViewModel by activityViewModel()

    /**
     * Null when the bundle lacks the key, and requireArguments throws when there is no bundle at
     * all.
     */
    private val countryArgument: Country? by lazy {
        requireArguments().getParcelable<Country>(COUNTRY_KEY)
    }

    private val titleText by lazy {
        // Only "US" gets the state label; any other code, or a null country, gets the province
        // label.
        if (countryArgument?.code == "US") {
            requireContext().getString(MetamapStringResources.metamap_label_select_state_of_document)
        } else {
            requireContext().getString(MetamapStringResources.metamap_label_select_province)
        }
    }

    private val adapter = ItemPickAdapter<String>()

    private fun observeState() {
        // Collection is tied to the view lifecycle and pauses below STARTED, so the adapter is
        // updated only while the view is visible.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect {
                when (it) {
                    is StateProvincePickViewModel.ViewState.Loaded -> {
                        adapter.setItems(it.items)
                    }
                    else -> Unit
                }
            }
        }
        // Called after the collector is launched; the StateFlow replays its latest value when
        // collection starts.
        viewModel.loadItems(countryArgument)
    }

    private fun setUpViews() {
        binding.tvTitle.setText(titleText)
        binding.rvItems.setAdapter(adapter)
        // The selection is stored before goBack so it is already in the shared view model when the
        // previous screen resumes.
        adapter.setItemClickBody {
            viewModel.selectItem(it)
            navigation.goBack()
        }
        binding.etSearchCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Each edit, including clearing the field, searches with the whole current text.
            override fun afterTextChanged(s: Editable?) {
                viewModel.search(s.toString())
            }

        })
        // Focus is requested first so the keyboard opens for this field.
        binding.etSearchCountry.requestFocus()
        KeyboardUtils.showKeyboard(binding.etSearchCountry)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeState runs first, but items arrive only once the view is started, after
        // setUpViews has attached the adapter.
        observeState()
        setUpViews()
    }
}
