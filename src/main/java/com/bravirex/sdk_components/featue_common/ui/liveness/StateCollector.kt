/*
 * Turns each upload state from the view model into analytics and navigation for the fragment it
 * was given, reading that fragment's navigation, biometry type and video path. Error and Success
 * each send one tracking event before navigating, while Idle and any other state are ignored.
 */
package com.bravirex.sdk_components.featue_common.ui.liveness

import kotlinx.coroutines.flow.FlowCollector

import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment

import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.BiometryAnalyticsEvent
import caldebex.module.iovation.private_.MediaErrorMapper
import caldebex.module.iovation.private_.UploadErrorEvent
import caldebex.module.iovation.private_.UploadSuccessEvent

internal class StateCollector(
    private val fragment: VideoUploadFragment
) : FlowCollector<VideoUploadVm.UiState> {

    override suspend fun emit(value: VideoUploadVm.UiState) {
        handleState(value)
    }

    private suspend fun handleState(state: VideoUploadVm.UiState) {
        when (state) {
            is VideoUploadVm.UiState.Error -> {
                val error = state.error.mediaError
                Analytics.track(
                    BiometryAnalyticsEvent(
                        UploadErrorEvent(error.id, null, 0),
                        fragment.biometryType.value
                    )
                )
                fragment.navigation.goBack()
                // For an error listed in faceErrors the user is taken back one screen further and
                // the recorded video is deleted; any other error pops one screen and keeps the
                // file at videoPath.
                if (VideoUploadFragment.faceErrors.contains(error)) {
                    fragment.navigation.goBack()
                    AppFileManager.deleteFile(fragment.videoPath)
                }
                // The error screen is pushed last, after the back steps, with the error mapped
                // through MediaErrorMapper using the fragment's context.
                fragment.navigation.navigateTo(
                    BaseErrorFragment.newInstance(
                        MediaErrorMapper.map(
                            error,
                            fragment.requireContext()
                        )
                    )
                )
            }

            VideoUploadVm.UiState.Success -> {
                Analytics.track(
                    BiometryAnalyticsEvent(
                        UploadSuccessEvent(),
                        fragment.biometryType.value
                    )
                )
                fragment.navigation.goToNextStep()
                // The video is deleted after goToNextStep, so the file is dropped on success and
                // on face errors alike.
                AppFileManager.deleteFile(fragment.videoPath)
            }

            else -> {
                //do nothing
            }
        }
    }
}
