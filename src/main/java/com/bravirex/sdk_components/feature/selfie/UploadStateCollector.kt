/*
 * Turns each upload state from the view model into navigation on the upload fragment. Loading is
 * ignored. Success advances to the next step, logs a processed result and deletes the uploaded
 * photo. Failure builds an error screen from resources looked up by the error's id and hands it to
 * the fragment's navigateWithError.
 */
package com.bravirex.sdk_components.feature.selfie

import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.ProcessedState
import caldebex.module.iovation.private_.ResultEvent
import caldebex.module.iovation.private_.createErrorScreenInputData
import kotlinx.coroutines.flow.FlowCollector

internal class UploadStateCollector(
    private val fragment: SelfieUploadFragment
): FlowCollector<SelfieUploadVm.SelfieUploadState> {

    override suspend fun emit(value: SelfieUploadVm.SelfieUploadState) {
        // Each value from the flow is handled in emission order by handleState.
        handleState(value)
    }

    suspend fun handleState(state: SelfieUploadVm.SelfieUploadState) {
        when(state) {
            is SelfieUploadVm.SelfieUploadState.Loading -> {}
            is SelfieUploadVm.SelfieUploadState.Success -> {
                fragment.navigation.goToNextStep()
                Analytics.track(ResultEvent(ProcessedState(), BiometryType.SELFIE.value))
                AppFileManager.deleteFile(fragment.path)
            }
            is SelfieUploadVm.SelfieUploadState.Failure -> {
                val error = state.error.mediaError
                // The icon and texts come from the entry resolved by id, while the original
                // mediaError is passed on, so its value decides the retake handling.
                val errorById = MediaVerificationError.fromId(error.id)
                val errorIconRes = errorById.iconRes
                val errorTitle = fragment.requireContext().getString(errorById.titleRes)
                val errorDescription = fragment.requireContext().getString(errorById.descriptionRes)
                val tryButtonText = fragment.getString(MetamapStringResources.metamap_label_retry)
                val destination = BaseErrorFragment.newInstance(
                    createErrorScreenInputData(errorIconRes, errorTitle, errorDescription, tryButtonText, error = error)
                )
                // navigateWithError decides from the error whether the photo is kept for another
                // upload.
                fragment.navigateWithError(destination, error)
            }
        }
    }
}
