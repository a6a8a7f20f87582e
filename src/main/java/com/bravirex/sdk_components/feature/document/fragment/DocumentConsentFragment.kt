/*
 * Shows the consent screen of the document step and uploads the consent when the user continues.
 * The text is either a credit check notice naming the business or a privacy text with two tappable
 * links. ConsentUploadCollector collects the view model's state flow for the view's lifetime and
 * calls back into bindContent, showLoadingState, onConsentCompleted and handleError. The credit
 * check variant is chosen by an argument that consentNavigation sets.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentDocumentConsentBinding
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.document.viewmodel.DocumentConsentViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import java.time.Instant
import caldebex.module.iovation.private_.ErrorScreenInputData
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.PrefetchDataHolder

internal class DocumentConsentFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_document_consent) {

    override val screenName: String = "DocumentConsentFragment"

    private val binding by viewBinding(MetamapFragmentDocumentConsentBinding::bind)

    private val viewModel: DocumentConsentViewModel by viewModel()

    private val configHolder: PrefetchDataHolder by inject()

    private val businessName: String
        get() = verificationVm.verificationFlow.businessName ?: ""

    /**
     * This is read once on first use. requireArguments throws if the fragment has no arguments,
     * and a missing key reads as false.
     */
    private val brazilianCreditCheck: Boolean by lazy {
        requireArguments().getBoolean(ARG_BRAZILIAN_CREDIT_CHECK)
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.setCloseImageVisible(true)
        toolbar.setBackImageVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the view model does not allow the upload, the screen moves straight on to the next
        // step as soon as it is created.
        if (!viewModel.isUploadAllowed()) {
            navigation.goToNextStep()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeConsentUploadState()
    }

    internal fun bindContent() = binding.run {
        val contentText = if (brazilianCreditCheck) {
            creditCheckText(businessName)
        } else {
            buildPrivacyText()
        }

        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the tint that a tapped span would otherwise show.
        tvConsentText.highlightColor = Color.TRANSPARENT
        tvConsentText.movementMethod = LinkMovementMethod.getInstance()
        tvConsentText.text = contentText

        // The checked-change listener fires only on later changes, so the button is synced with
        // the checkbox's current value here.
        updateSubmitState(cbConsent.isChecked)

        btnContinue.setOnClickListener {
            // Instant.toString gives an ISO-8601 UTC timestamp, which is sent as the signing time.
            viewModel.uploadConsent(signedAt = Instant.now().toString())
        }
        cbConsent.setOnCheckedChangeListener { _, isChecked ->
            updateSubmitState(isChecked)
        }
    }

    private fun updateSubmitState(isEnabled: Boolean) = binding.run {
        btnContinue.isEnabled = isEnabled
    }

    /**
     * The business name, which is empty when the flow has none, fills all three format arguments.
     */
    private fun creditCheckText(businessName: String): String {
        return getString(
            R.string.metamap_credit_check_text_label,
            businessName,
            businessName,
            businessName,
        )
    }

    private fun buildPrivacyText(): SpannedString {
        val privacyPolicyText =
            getString(R.string.metamap_credit_check_Privacy_Policy)
        val privacyNoticeText =
            getString(R.string.metamap_credit_check_Privacy_Notice)

        val bodyText = getString(R.string.metamap_columbia_credit_check_text)
        val noticeIntroText = getString(R.string.metamap_credit_check_text_label_2)

        // The policy link sits on its own line after the body, and the notice link ends the text
        // after a blank line and its intro.
        val fullText =
            "$bodyText\n$privacyPolicyText\n\n$noticeIntroText\n$privacyNoticeText"

        val spannable = SpannableStringBuilder().apply {
            append(fullText)

            // The span bounds come from searching the built text. For example, a two-character
            // body puts the policy link from index 3 to 3 plus its length, just past the body and
            // the newline.
            val ppStart = fullText.indexOf(privacyPolicyText)
            val ppEnd = ppStart + privacyPolicyText.length

            // lastIndexOf finds the notice text that was appended last, even if the same words
            // appear earlier in the text.
            val pnStart = fullText.lastIndexOf(privacyNoticeText)
            val pnEnd = pnStart + privacyNoticeText.length

            setSpan(createPrivacyLinkSpan(), ppStart, ppEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(createPrivacyLinkSpan(), pnStart, pnEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return SpannedString(spannable)
    }

    /**
     * Each range gets its own span. Tapping it opens, through an ACTION_VIEW intent, the privacy
     * policy URL from the prefetched SDK config, or a built-in default address when the config or
     * the URL is missing.
     */
    private fun createPrivacyLinkSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                val sdkConfig = configHolder.sdkConfig

                val privacyPolicyUrl = sdkConfig?.privacyPolicyUrl
                    ?: "https://company.example/privacypolicy"

                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(privacyPolicyUrl)
                )

                startActivity(intent)
            }
        }
    }

    private fun observeConsentUploadState() {
        // The scope is tied to the view lifecycle, so collection stops when the view is destroyed
        // and starts again with a new collector when the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect(ConsentUploadCollector(this@DocumentConsentFragment))
        }
    }

    internal fun showLoadingState(isLoading: Boolean) {
        binding.pbProgress.isVisible = isLoading
    }

    internal fun onConsentCompleted() {
        showLoadingState(false)

        navigation.goToNextStep()
    }

    /**
     * Hides the progress bar and leaves this screen, then opens the error screen with an icon,
     * title, subtitle and button label taken from the error's media error.
     */
    internal fun handleError(error: VerificationError) {
        showLoadingState(false)
        navigation.goBack()

        val mediaError = error.mediaError
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                fragmentArgument = ErrorScreenInputData(
                    iconRes = mediaError.iconRes,
                    title = getString(mediaError.titleRes),
                    subtitle = getString(mediaError.messageRes),
                    primaryBtnText = getString(mediaError.primaryButtonLabel),
                    error = mediaError,
                )
            )
        )
    }

    companion object {

        private const val ARG_BRAZILIAN_CREDIT_CHECK = "ARG_BRAZILIAN_CREDIT_CHECK"

        /**
         * Builds the navigation action to this screen and stores the flag under the same key that
         * brazilianCreditCheck reads.
         */
        fun consentNavigation(brazilianCreditCheck: Boolean): NavigationDestination {
            return NavigationDestination(
                actionId = R.id.toDocumentConsent,
                args = bundleOf(ARG_BRAZILIAN_CREDIT_CHECK to brazilianCreditCheck),
            )
        }
    }
}
