/*
 * Collects a phone number and country for phone verification and feeds them to a PhoneInputVM kept
 * in shared saved state. Typing, picking a country, sending and skipping all go to the view model.
 * observeState turns each State it emits into view updates or into navigation to the SMS code
 * screen, an error screen, the attempts-exhausted screen or the next step. On first show, a
 * country is seeded from earlier verification inputs or a default. A country chosen in
 * CountryPickFragment comes back through an activity-scoped view model and is applied when this
 * view is rebuilt, gated by pickingCountry.
 */
package com.bravirex.sdk_components.feature.phonevalidation.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.bravirex.metamap_sdk.databinding.MetamapFragmentPhoneInputBinding
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.feature.phonevalidation.vm.PhoneInputVM
import com.bravirex.sdk_components.feature.phonevalidation.vm.PhoneInputVM.State
import com.bravirex.sdk_components.featue_common.ui.common.AttemptsExhaustedFragment
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import org.koin.androidx.viewmodel.ext.android.sharedStateViewModel
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.CountryResolver
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MediaErrorMapper
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.PhoneInputScreenSource
import caldebex.module.iovation.private_.ScreenSource
import caldebex.module.iovation.private_.SkipSource
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.setDebouncedClickListener
import caldebex.module.iovation.private_.hide
import org.koin.android.ext.android.inject
import caldebex.module.iovation.private_.Analytics
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.value
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class PhoneInputFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_phone_input) {

    private val binding by viewBinding(MetamapFragmentPhoneInputBinding::bind)
    private val viewModel by sharedStateViewModel<PhoneInputVM>()
    /**
     * Read once from the "ARG_OPTIONAL" argument that newInstance writes; requireArguments throws
     * if the fragment has no arguments. It decides whether updateActionViews shows the skip
     * button.
     */
    private val isOptional by lazy { requireArguments().getBoolean("ARG_OPTIONAL") }
    private val countryResolver: CountryResolver by inject()
    private val inputTag = "phoneInput"
    /** The picker (CountryPickFragment) hands its pick back through its activity-scoped view model. */
    private val countryPickViewModel by activityViewModel<CountryPickViewModel>()
    /**
     * Set just before the picker opens and cleared at the end of every onViewCreated, so a
     * selection held by countryPickViewModel is applied only when coming back from a pick this
     * fragment started.
     */
    private var pickingCountry = false

    override val screenName get() = inputTag

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model is asked to save its state each time the fragment saves instance state,
        // keeping the two in step.
        viewModel.saveState()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen-view event goes out only on the first creation; after a configuration change
        // or restore, savedInstanceState is non-null and nothing is sent.
        if (savedInstanceState == null) {
            Analytics.track(AnalyticsEvent(PhoneInputScreenSource()))
        }
        setListeners()
        observeState()
        // Seeding runs only when the user has not skipped and the state is null or None, so
        // restored or in-progress input is not overwritten. The country comes from the first
        // earlier input whose value the resolver maps to a country, else the resolver's default.
        // If both are null, nothing is selected.
        if (!viewModel.hasSkipped() && (viewModel.state.value == null || viewModel.state.value == State.None)) { // initial state
            val country = verificationVm.getInputs()
                .filter { it.data?.value != null }
                .firstNotNullOfOrNull { countryResolver.getCountry(it.data?.value) }
                ?: countryResolver.defaultCountry()
            country?.let { viewModel.selectCountry(it) }
        }
        // The safe cast gives null unless the picker's current state is CountrySelected.
        val picked = countryPickViewModel.state.value as? CountryPickViewModel.ViewState.CountrySelected
        if (pickingCountry && picked != null) viewModel.selectCountry(picked.country)
        pickingCountry = false
    }

    private fun setListeners() {
        binding.btnActionPrimary.setDebouncedClickListener {
            Analytics.track(ButtonClickEvent(ScreenSource(), screenName, "sendButton"))
            // Clicks do nothing unless the state is PhoneInput. The cases are checked in order. If
            // the phone is optional, it goes straight to the SMS screen with the current values.
            // If phoneText has content, it goes there only when isPhoneLocked is true and
            // otherwise shows the resend-locked message. If phoneText is empty, it asks the view
            // model to send a code, and the result arrives through observeState.
            viewModel.state.value?.let { state ->
                if (state !is State.PhoneInput) return@let
                when {
                    viewModel.isPhoneOptional() -> navigateToSms(state.country, state.phone)
                    hasPhoneText() -> {
                        if (viewModel.isPhoneLocked()) {
                            navigateToSms(state.country, state.phone)
                        } else {
                            binding.tvError.visibility = View.VISIBLE
                            binding.tvError.setText(
                                MetamapStringResources.metamap_email_error_resend_locked
                            )
                        }
                    }
                    else -> viewModel.sendCode()
                }
            }
        }
        // The outcome of skip comes back through observeState as SkipSuccess or SkipError.
        binding.utvSkip.setDebouncedClickListener {
            viewModel.skip()
            Analytics.track(ButtonClickEvent(ScreenSource(), screenName, "skipButton"))
            Analytics.track(AnalyticsEvent(SkipSource()))
        }
        binding.tvCountry.setOnClickListener { onCountryClick(it) }
        val etPhone = binding.etPhone
        etPhone.setOnEditorActionListener(::onEditorHideKeyboard)
        // Each edit clears the field's error mark and passes the full text and cursor position to
        // the view model; the PhoneInput state that follows carries a cursor back to
        // showPhoneInput.
        etPhone.doAfterTextChanged {
            binding.tilPhone.setError(false)
            viewModel.onPhoneChanged(it.toString(), etPhone.selectionStart)
        }
        // A TextView holds a single editor action listener, so this call makes onEditorDone the
        // active handler in place of onEditorHideKeyboard.
        etPhone.setOnEditorActionListener(::onEditorDone)
    }

    /**
     * actionId is compared with both KEYCODE_ENTER and IME_ACTION_DONE. On a match, focus moves to
     * etPhoneCode and the soft keyboard is hidden using that view's window token. Both branches
     * return false, so the action is not consumed.
     */
    private fun onEditorHideKeyboard(v: TextView, actionId: Int, event: KeyEvent?) =
        run {
            if (listOf(
                    KeyEvent.KEYCODE_ENTER,
                    EditorInfo.IME_ACTION_DONE
                ).contains(actionId)
            ) {
                val etPhoneCode = binding.etPhoneCode
                etPhoneCode.requestFocus()
                ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(etPhoneCode.windowToken, 0)
                false
            } else {
                false
            }
        }

    /**
     * On Done, hide is called on the view and the primary button's click is triggered, so the
     * keyboard action behaves like the send button. The method returns true to consume the action
     * and false for any other action.
     */
    private fun onEditorDone(v: TextView, actionId: Int, event: KeyEvent?) =
        run {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.hide()
                binding.btnActionPrimary.performClick()

                true
            } else {
                false
            }
        }

    private fun navigateToSms(country: Country, phone: String) {
        navigation.navigateTo(SmsInputFragment.newInstance(phone, country))
    }

    /**
     * True only when phoneText holds a non-null, non-empty string.
     */
    private fun hasPhoneText(): Boolean{
        val text=  viewModel.phoneText.value
        return !(text == null || text.isEmpty())
    }
    /**
     * Restores the idle layout: skip is visible only when optional, the button is shown and the
     * progress bar is hidden. The Error state passes hideError = false so its message stays
     * visible.
     */
    private fun updateActionViews(hideError: Boolean = true) {
        binding.utvSkip.visibility = if (isOptional) View.VISIBLE else View.GONE
        binding.btnActionPrimary.visibility = View.VISIBLE
        binding.pbLoading.visibility = View.INVISIBLE
        if (hideError) binding.tvError.visibility = View.INVISIBLE
    }

    private fun onCountryClick(view: View) {
        pickingCountry = true
        navigation.navigateTo(CountryPickFragment.newInstance())
    }

    private fun observeState() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Loading -> {
                    // While loading, only the progress bar is visible, which stops repeat sends
                    // and skips.
                    binding.pbLoading.visibility = View.VISIBLE
                    binding.btnActionPrimary.visibility = View.INVISIBLE
                    binding.tvError.visibility = View.INVISIBLE
                    binding.utvSkip.visibility = View.GONE
                }
                is State.PhoneInput -> {
                    updateActionViews()
                    showPhoneInput(state)
                }
                is State.Error -> {
                    updateActionViews(hideError = false)
                    binding.tilPhone.setError(true)
                    // After an error, focusing the field resends the current text and cursor to
                    // the view model and shows the soft keyboard.
                    binding.etPhone.setOnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) {
                            viewModel.onPhoneChanged(
                                binding.etPhone.text.toString(),
                                binding.etPhone.selectionStart
                            )
                            ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                                ?.showSoftInput(view, 0)
                        }
                    }
                    binding.tvError.text = state.message
                    binding.tvError.visibility = View.VISIBLE
                }
                is State.SkipError -> {
                    // The skip error is cleared in the view model before it is mapped and shown as
                    // an error screen.
                    viewModel.clearSkipError()
                    val error = MediaErrorMapper.map(
                        state.error, requireContext()
                    )
                    navigation.navigateTo(
                        BaseErrorFragment.newInstance(error)
                    )
                }
                is State.SkipSuccess -> navigation.goToNextStep()
                is State.SmsSent -> {
                    // The sent country is selected again before the SMS screen opens with the same
                    // phone and country.
                    viewModel.selectCountry(state.country)
                    navigation.navigateTo(SmsInputFragment.newInstance(state.phone, state.country))
                }
                is State.AttemptsExhausted -> {
                    navigation.navigateTo(
                        AttemptsExhaustedFragment.newInstance(
                            AttemptsExhaustedFragment.Error.PHONE_VERIFICATION_ATTEMPTS_EXHAUSTED
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    private fun showPhoneInput(state: State.PhoneInput) {
        val phone = state.phone
        val country = state.country
        val cursor = state.cursor
        val forceEnd = state.forceEnd
        val etPhone = binding.etPhone
        etPhone.setText(phone)
        // Clamps the cursor to the text. With phone "5551234" (length 7), a cursor of 9 becomes 7,
        // a cursor of 3 with forceEnd becomes 7, and a cursor of 3 without forceEnd stays 3.
        etPhone.setSelection(if (cursor > phone.length || forceEnd) phone.length else cursor)
        // Any leading "+" is removed before one is added, so a dial code of "+52" or "52" both
        // show as "+52". The label is the name, two spaces, the code and a trailing space.
        binding.tvCountry.text = "${country.name}  +${country.dialCode?.removePrefix("+")}" + " "
    }

    companion object {
        /**
         * Builds the destination for this screen with the optional flag under "ARG_OPTIONAL",
         * which isOptional reads back.
         */
        fun newInstance(optional: Boolean): NavigationDestination {
            return NavigationDestination(
                ViewIdRes.toPhoneInput,
                Bundle().apply { putBoolean("ARG_OPTIONAL", optional) }
            )
        }
    }
}
