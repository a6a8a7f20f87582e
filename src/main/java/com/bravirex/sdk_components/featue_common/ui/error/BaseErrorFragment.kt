/*
 * Shows an error screen built from the ErrorScreenInputData passed in the fragment arguments, or a
 * generic retry screen when none is present. newInstance stores the data under the key that
 * errorData reads lazily, and screenName, isCloseable and the analytics button name are all
 * derived from that data. onViewCreated fills the icon, heading, subheading and primary button.
 * The button logs a click event and then either cancels the verification or goes back. Whether the
 * error maps to the CLOSE action decides that choice, and also whether the toolbar close button
 * and the back press cancel the verification.
 */
package com.bravirex.sdk_components.featue_common.ui.error

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.VerificationErrorAction
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ClickSource
import caldebex.module.iovation.private_.ErrorScreenClickEvent
import caldebex.module.iovation.private_.ErrorSource
import caldebex.module.iovation.private_.FragmentDestination
import caldebex.module.iovation.private_.MetamapDrawableResources
import caldebex.module.iovation.private_.MetamapFragmentBaseErrorBinding
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.createErrorScreenInputData
import by.kirich1409.viewbindingdelegate.viewBinding

internal class BaseErrorFragment : BaseVerificationFragment(
    MetamapLayoutResources.metamap_fragment_base_error
) {
    companion object {
        /**
         * Returns a navigation destination rather than a fragment instance; the bundle key must
         * match the one read in errorData, or the screen silently shows the fallback data.
         */
        fun newInstance(fragmentArgument: ErrorScreenInputData) = FragmentDestination(
            actionId = ViewIdRes.toBaseError,
            args = bundleOf(
                "InputBundleArgumentKey" to fragmentArgument
            )
        )
    }

    private val binding: MetamapFragmentBaseErrorBinding by viewBinding(MetamapFragmentBaseErrorBinding::bind)

    // A custom error source supplies its own screen name; otherwise the analytics data does.
    override val screenName: String by lazy {
        val source = errorData.verificationError.source
        if (source is ErrorSource.Custom) source.value else errorData.analytics.errorScreenName
    }

    /**
     * requireArguments throws if the fragment has no arguments bundle at all, while a bundle
     * without this key falls back to the defaults; since the fallback calls requireContext, first
     * access must happen while the fragment is attached.
     */
    private val errorData: ErrorScreenInputData by lazy {
        requireArguments().getParcelable("InputBundleArgumentKey")
            ?: createDefaultErrorData()
    }
    private val isCloseable: Boolean by lazy {
        // Only errors whose action is CLOSE make the primary button, the toolbar close button and
        // the back press cancel the verification; every other action makes the primary button go
        // back instead.
        MediaVerificationError.fromId(errorData.mediaVerificationId).action == VerificationErrorAction.CLOSE
    }

    private val primaryButtonAnalyticsName: String by lazy {
        errorData.analytics.primaryButtonName
    }

    // Fallback used when no input data was passed in the arguments.
    private fun createDefaultErrorData(): ErrorScreenInputData {
        val errorIcon = MetamapDrawableResources.metamap_ic_error_other
        val errorHeading = requireContext().getString(MetamapStringResources.metamap_label_something_went_wrong)
        val errorSubHeading = requireContext().getString(MetamapStringResources.metamap_label_check_your_internet)
        val primaryButtonText = requireContext().getString(MetamapStringResources.metamap_label_retry)
        return createErrorScreenInputData(
            errorIcon,
            errorHeading,
            errorSubHeading,
            primaryButtonText
        )
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        // For non-closeable errors no close listener is set here, so the toolbar keeps whatever
        // the base configuration gave it.
        if (isCloseable) {
            toolbar.setOnCloseClickListener {
                navigation.cancelVerification()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val error = errorData.verificationError
        with(binding.errorComponent) {
            ivErrorImage.setImageResource(errorData.drawableResource)
            // The error code is prefixed in parentheses when present, so a code of 42 with the
            // heading "Upload failed" shows "(42) Upload failed".
            val heading = buildString {
                if (error.errorCode != null) {
                    append("(${error.errorCode}) ")
                    append(errorData.heading)
                } else {
                    append(errorData.heading)
                }
            }
            val subHeading = buildString {
                // The description is appended only for OTHER errors without a code and with a
                // non-empty description; a subheading of "Check your connection" with the
                // description "timeout" gives "Check your connection (timeout)", and a null
                // subheading gives " (timeout)".
                if (error.errorCode == null && error == MediaVerificationError.OTHER && error.description.isNotEmpty()) {
                    append(errorData.subHeading.orEmpty())
                    append(" (${error.description})")
                } else {
                    append(errorData.subHeading.orEmpty())
                }
            }
            tvHeading.text = heading
            tvSubHeading.text = subHeading
            btnPrimary.text = errorData.primaryButtonName
            btnPrimary.setOnClickListener {
                // The click is tracked before navigating, so the event is recorded even though the
                // screen is about to leave.
                val analyticEvent = ErrorScreenClickEvent(
                    ClickSource(),
                    screenName,
                    primaryButtonAnalyticsName
                )
                Analytics.track(analyticEvent)
                if (isCloseable) {
                    navigation.cancelVerification()
                } else {
                    navigation.goBack()
                }
            }
            if (isCloseable) {
                // The callback is bound to viewLifecycleOwner, so it is removed when the view is
                // destroyed. Because it is created enabled, it takes over the back press, which
                // then cancels the verification instead of popping this screen.
                requireActivity().onBackPressedDispatcher.addCallback(
                    viewLifecycleOwner,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            navigation.cancelVerification()
                        }
                    }
                )
            }
        }
    }
}
