/*
 * Shows an e-sign flow as a series of SignDocFragment pages inside R.id.fragmentContainer, one
 * page at a time. Each page is tagged with its index as a string. Page changes come from
 * ESignVM.pageIndex, and ESignVM.submitState either moves on to touch signing or the next step, or
 * opens an error screen. Back presses and the toolbar back button share one callback: it pops
 * child pages first and hands control to the base fragment's callback only when no pages remain to
 * pop.
 */
package com.bravirex.sdk_components.feature.esign

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.coroutineScope
import com.bravirex.sdk_components.R
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.AnalyticsEventType
import caldebex.module.iovation.private_.Destination
import caldebex.module.iovation.private_.toErrorData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ESignHostFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_e_sign_host) {

    override val screenName = "pleaseReadCarefullyHost"

    companion object {
        @JvmStatic
        fun destination() = Destination(
            actionId = R.id.toESignHost,
            args = bundleOf()
        )
    }

    /**
     * The owner producer returns this host fragment, so the view model is scoped to the host
     * rather than the activity.
     */
    private val eSignVM by activityViewModel<ESignVM>(ownerProducer = { this })

    // Pops the child back stack first, otherwise hands the press to the base callback.
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            } else {
                // The base callback was disabled in onViewCreated, so it is switched back on
                // before being invoked directly.
                backPressCallback.isEnabled = true
                backPressCallback.handleOnBackPressed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base callback stays off while pages remain, and backPressedCallback decides when to
        // use it.
        backPressCallback.isEnabled = false
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // last() throws if the flow has no ESignVerificationStep; if there are several, the final
        // one supplies the document count.
        val eSignStep = verificationFlow.steps.filterIsInstance<ESignVerificationStep>().last()

        // After recreation the child manager restores its own fragments, so page 0 is added and
        // the shown event tracked only on first creation.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .addSignDocFragment(0)
                .commit()

            Analytics.track(AnalyticsEvent(AnalyticsEventType.ESignShown(), eSignStep.documents.size))
        }

        collectStates()
    }

    private fun collectStates() {
        lifecycle.coroutineScope.launchWhenCreated {
            eSignVM.pageIndex.collect {
                withContext(Dispatchers.Main) {
                    // A recreated host gets the last page again, which the child manager has
                    // already restored with its back stack.
                    if (childFragmentManager.findFragmentById(R.id.fragmentContainer)?.tag == it.toString()) {
                        return@withContext
                    }
                    childFragmentManager.beginTransaction()
                        .addSignDocFragment(it)
                        .apply {
                            // Page 0 never goes on the back stack. For pages 0→1→2 the stack holds
                            // "1" and "2", so two presses return to page 0 and a third goes to the
                            // base callback.
                            if (it != 0) {
                                addToBackStack(it.toString())
                            }
                        }
                        .commit()
                }
            }
        }

        lifecycle.coroutineScope.launchWhenCreated {
            eSignVM.submitState.collect {
                withContext(Dispatchers.Main) {
                    if (it is ESignVM.ESignState.Completed) {
                        // A completed submission goes to touch signing only when the view model
                        // requires it, and otherwise goes to the next step.
                        if (eSignVM.isTouchSignRequired()) {
                            navigation.navigateTo(ESignatureTouchSignFragment.createDestination())
                        } else {
                            navigation.goToNextStep()
                        }
                    } else if (it is ESignVM.ESignState.Error) {
                        val verificationError = it.error.mediaError

                        // The failure is logged with the view model's step count and the resolved
                        // error text before the error screen opens.
                        Analytics.track(
                            AnalyticsEvent(
                                AnalyticsEventType.ESignFail(),
                                eSignVM.stepCount,
                                getString(verificationError.messageRes)
                            )
                        )

                        val errorMessage = verificationError.toErrorData(requireContext())

                        navigation.navigateTo(
                            BaseErrorFragment.newInstance(errorMessage)
                        )
                    }
                }
            }
        }
    }


    /**
     * Uses replace, so the container holds only the current page, tagged with its index.
     */
    private fun FragmentTransaction.addSignDocFragment(pageIndex: Int) =
        replace(
            R.id.fragmentContainer,
            SignDocFragment.newInstance(pageIndex),
            pageIndex.toString()
        )

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.setBackImageVisible(true)
        // The toolbar back button follows the same pop-then-delegate path as the system back
        // press.
        toolbar.setOnBackClickListener { backPressedCallback.handleOnBackPressed() }
    }
}
