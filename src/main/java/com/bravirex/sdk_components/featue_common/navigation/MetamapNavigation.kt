package com.bravirex.sdk_components.featue_common.navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bravirex.metamap_sdk.MetamapSdk
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.BiometryUpload
import com.bravirex.sdk_components.common.models.clean.verification.ConsentVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.EmailVerification
import com.bravirex.sdk_components.common.models.clean.verification.LocationIntelligenceFlowData
import com.bravirex.sdk_components.common.models.clean.verification.SmsUpload
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.common.models.clean.videokyc.VideoKycFlowData
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.StateProvincePickFragment
import com.bravirex.sdk_components.feature.document.fragment.DocumentConsentFragment
import com.bravirex.sdk_components.feature.document.fragment.SelectDocumentFragment
import com.bravirex.sdk_components.feature.document.required_doc.RequiredDocumentsFragment
import com.bravirex.sdk_components.feature.email.email_submission.EmailSubmissionFragment
import com.bravirex.sdk_components.feature.esign.ESignHostFragment
import com.bravirex.sdk_components.feature.iprestrictions.fragment.IpCountryRestrictedFragment
import com.bravirex.sdk_components.feature.iprestrictions.fragment.VpnDetectedFragment
import com.bravirex.sdk_components.feature.liveness.VideoLivenessHintFragment
import com.bravirex.sdk_components.feature.location.fragment.VerifyLocationFragment
import com.bravirex.sdk_components.feature.phonevalidation.fragment.PhoneInputFragment
import com.bravirex.sdk_components.feature.selfie.SelfieHintFragment
import com.bravirex.sdk_components.feature.videokyc.fragment.VideoKYCRationaleFragment
import com.bravirex.sdk_components.feature.voice_liveness.VoiceLivenessHintFragment
import com.bravirex.sdk_components.feature.webcontainer.WebVerificationFragment
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.VerificationStep

/**
 * Moves VerificationActivity from screen to screen (fragment transactions in the nav host, see
 * MetamapNavGraph) and through the flow's steps, and hands the result back to the host when the
 * activity ends.
 */
internal class MetamapNavigation(
    private val activity: FragmentActivity,
    private val prefetchDataHolder: PrefetchDataHolder,
) {
    /**
     * The steps shown since the flow (re)started, by [key], the step on show last: a room update
     * can change the flow's step list at any time, so the place in the flow is kept by step, not
     * by index.
     */
    private val shownSteps = mutableListOf<String>()
    private var requiredDocumentsShown = false

    /** Set by [restart]: the activity is recreated on the loading screen, whose navigation goes on. */
    private var restarting = false

    private val fragmentManager: FragmentManager
        get() = requireNotNull(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)) {
            "VerificationActivity has no nav host"
        }.childFragmentManager

    fun navigateTo(destinationFragment: NavigationDestination) {
        if (restarting) return
        val fragmentManager = fragmentManager
        val className = MetamapNavGraph.destinationOf(destinationFragment.actionId)
        val fragment = MetamapNavGraph.instantiate(fragmentManager, className)
        fragment.arguments = destinationFragment.args
        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.nav_host_container, fragment)
            .setPrimaryNavigationFragment(fragment)
            .addToBackStack(className)
            .commit()
    }

    /**
     * Back to the previous screen; on the first screen there is none, and the flow is closed.
     */
    fun goBack() {
        val fragmentManager = fragmentManager
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else cancelVerification()
    }

    /**
     * Opens the first screen of the next step that is still to do, or the final screen when none is
     * left.
     */
    fun goToNextStep() {
        nextStepDestination()?.let(::navigateTo) ?: showFinalScreen()
    }

    fun showFinalScreen() {
        navigateTo(VerificationSuccessFragment.create(allStepsSkipped = shownSteps.isEmpty()))
    }

    /** The language screen (LanguageSelectFragment.toLanguageSelectAction()'s destination). */
    fun openStartScreen() = navigateTo(NavigationDestination(R.id.toLanguageSelect))

    fun showCountryPicker(prompt: String) = navigateTo(CountryPickFragment.create(prompt))

    fun showRegionPicker(country: Country) = navigateTo(StateProvincePickFragment.createArguments(country))

    fun setTitle(title: String) {
        activity.title = title
    }

    /**
     * The flow starts again from its first step, on the screen that loads it: back to that screen,
     * which the recreated activity gets back with a new navigation; this one opens no more screens.
     */
    fun restart() {
        resetSteps()
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        restarting = true
    }

    fun onDataPrefetched() = resetSteps()

    /**
     * The first screen once the verification is loaded: the connection check's screen when the
     * user's network is refused, else the first step's, or null when no step is left to do.
     */
    fun connectionDataDestination(): NavigationDestination? {
        val error = prefetchDataHolder.inputs.find { it.id == VerificationType.CONNECTION_DATA.key }?.error
        // A refusal that can't be retried is critical: the verification can't go on.
        return when (error?.code) {
            CONNECTION_RESTRICTED -> IpCountryRestrictedFragment.createArgs(!error.isRetryable)
            CONNECTION_VPN -> VpnDetectedFragment.create(!error.isRetryable)
            else -> nextStepDestination()
        }
    }

    fun currentScreenName(): String? = prefetchDataHolder.currentScreen

    /** The flow is done: the host gets the verification's ids. */
    fun finish() = endWith(Activity.RESULT_OK)

    /** The user left the flow: the host gets a cancel. */
    fun cancelVerification() = endWith(Activity.RESULT_CANCELED)

    private fun endWith(resultCode: Int) {
        val result = Intent()
        if (prefetchDataHolder.hasPrefetchData) {
            result.putExtra(MetamapSdk.ARG_VERIFICATION_ID, prefetchDataHolder.verificationId)
            result.putExtra(MetamapSdk.ARG_IDENTITY_ID, prefetchDataHolder.identityId)
        }
        activity.setResult(resultCode, result)
        activity.finish()
    }

    private fun resetSteps() {
        shownSteps.clear()
        requiredDocumentsShown = false
    }

    private fun steps(): List<VerificationStep> =
        if (prefetchDataHolder.hasFlowData) prefetchDataHolder.verificationFlow.steps else emptyList()

    /**
     * The first step still to do (neither shown since the start nor done) after the step on show,
     * then any one before it, whatever the list became since it was shown.
     */
    private fun nextStepDestination(): NavigationDestination? {
        val steps = steps()
        val onShow = steps.indexOfFirst { key(it) == shownSteps.lastOrNull() }
        for (step in steps.drop(onShow + 1) + steps.take(onShow + 1)) {
            if (key(step) in shownSteps || isDone(step)) continue
            val destination = firstScreenOf(step, steps) ?: continue
            if (destination.actionId != R.id.toRequiredDocuments) shownSteps += key(step)
            // The step's first screen sends system back to the exit confirmation.
            destination.args.putBoolean(BaseVerificationFragment.ARG_NEW_STEP_STARTED, true)
            return destination
        }
        return null
    }

    /**
     * A step whose input the server already accepted (a reused one too) is not shown again.
     */
    private fun isDone(step: VerificationStep): Boolean = prefetchDataHolder.inputs.any {
        it.id == step.id && it.status == InputStatus.SUCCESS &&
            (step !is DocumentVerificationStep || it.index == null || it.index == step.stepIndex)
    }

    private fun firstScreenOf(step: VerificationStep, steps: List<VerificationStep>): NavigationDestination? =
        when (step) {
            is DocumentVerificationStep -> if (!requiredDocumentsShown && steps.count { it is DocumentVerificationStep } > 1) {
                // The list of the documents to bring comes first; its button comes back to this step.
                requiredDocumentsShown = true
                RequiredDocumentsFragment.destination()
            } else {
                SelectDocumentFragment.newInstance(step)
            }
            is BiometryUpload -> when (step.type) {
                BiometryType.SELFIE -> SelfieHintFragment.create()
                BiometryType.SELFIE_VIDEO -> VideoLivenessHintFragment.toVideoLivenessHintScreen()
                BiometryType.VOICE_LIVENESS -> VoiceLivenessHintFragment.createAction()
            }
            is SmsUpload -> PhoneInputFragment.newInstance(step.isOptional)
            is EmailVerification -> EmailSubmissionFragment.createArgs(step.isOptional, step.attemptLimit, step.coolDownMillis.toInt())
            is ESignVerificationStep -> ESignHostFragment.destination()
            is ConsentVerificationStep -> DocumentConsentFragment.consentNavigation(step.isForced)
            is WebVerificationStep -> WebVerificationFragment.newInstance(step)
            is LocationIntelligenceFlowData -> VerifyLocationFragment.createDestination(step)
            is VideoKycFlowData -> VideoKYCRationaleFragment.create(step)
            else -> null
        }

    /** A step's place in the flow: its input id, and a document step's group. */
    private fun key(step: VerificationStep) = "${step.id}/${(step as? DocumentVerificationStep)?.stepIndex}"

    private companion object {
        const val CONNECTION_RESTRICTED = "connectionData.restricted"
        const val CONNECTION_VPN = "connectionData.vpnDetected"
    }
}
