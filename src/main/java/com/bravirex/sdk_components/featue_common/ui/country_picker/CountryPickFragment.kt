/*
 * Lets the user search a country list and pick one, through a CountryPickViewModel scoped to the
 * activity so the screen that opened the picker can read the choice. onViewCreated first wires the
 * views: the title, the adapter, the click handler and the search field. It then subscribes to the
 * view model's state and calls reset. Each edit sends the field text to search, each Loaded state
 * replaces the adapter's items, and a click stores the country and navigates back. The companion
 * builds the navigation command, with or without a title argument.
 */
package com.bravirex.sdk_components.featue_common.ui.country_picker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.feature.document.adapter.country.ItemPickAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.KeyboardUtils
import caldebex.module.iovation.private_.MetamapFragmentCountryPickBinding
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationCommand

internal class CountryPickFragment : BaseVerificationFragment(MetamapLayoutResources.metamap_fragment_country_pick) {

    private val binding by viewBinding { fragment: Fragment ->
        MetamapFragmentCountryPickBinding.bind(fragment.requireView())
    }

    override val screenName = "countryPick"

    /**
     * Activity scope lets the selection outlive this fragment once it is popped.
     */
    private val viewModel by activityViewModel<CountryPickViewModel>()

    private val title: String? by lazy {
        // Falls back to the default string when TITLE_KEY is absent, as with an empty argument
        // bundle, so in practice the value is never null.
        requireArguments().getString(TITLE_KEY) ?: getString(MetamapStringResources.metamap_label_select_country)
    }

    /**
     * Created once per fragment instance and kept across view recreation, and it is re-attached to
     * the new RecyclerView in setUpViews.
     */
    private val adapter: ItemPickAdapter<Country> = ItemPickAdapter()

    // Feeds the loaded countries into the list.
    private fun setUpListeners() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed and starts
        // again on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Non-Loaded states are skipped for that emission only, and collection continues.
            viewModel.state.collect { state ->
                when (state) {
                    is CountryPickViewModel.ViewState.Loaded -> {
                        adapter.setItems(state.items)
                    }
                    else -> return@collect
                }
            }
        }
        // Runs on every view creation, after the collector has been launched.
        viewModel.reset()
    }

    private fun setUpViews() {
        binding.vCountryPickTitle.text = title
        binding.vRvCountries.adapter = adapter
        // selectCountry runs before goBack, so the shared view model already holds the choice when
        // the previous screen resumes.
        adapter.setItemClickBody {
            viewModel.selectCountry(it)
            navigation.goBack()
        }
        binding.etSearchCountry.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires after each edit, so each keystroke starts a search with the field's full
                // text.
                viewModel.search(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // Focus comes first because the keyboard is shown for this field.
        binding.etSearchCountry.requestFocus()
        KeyboardUtils.showKeyboard(binding.etSearchCountry)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setUpListeners()
    }

    companion object {

        private const val TITLE_KEY = "title_key"

        /**
         * For example, create("Country") gives a bundle with title_key set to "Country", and that
         * text becomes the screen title.
         */
        fun create(title: String): NavigationCommand {
            return NavigationCommand(
                actionId = ViewIdRes.toCountryPick,
                args = Bundle().apply {
                    putString(TITLE_KEY, title)
                }
            )
        }

        /** The phone screen's picker: the pick is the number's country and dial code. */
        fun newInstance() = NavigationCommand(actionId = ViewIdRes.toCountryPick, args = Bundle())
    }
}
