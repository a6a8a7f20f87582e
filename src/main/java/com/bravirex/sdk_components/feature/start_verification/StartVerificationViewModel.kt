/*
 * Fills in translated titles for the web steps of a verification flow and reports progress as a
 * state flow. The state is Idle until a fetch is requested, Loading while it runs, and Loaded once
 * every web step has been handled. Translations are written into the step objects themselves, so
 * callers read them from the flow they passed in, not from the state.
 */
package com.bravirex.sdk_components.feature.start_verification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import caldebex.module.iovation.private_.LocaleManager
import com.bravirex.sdk_components.common.models.clean.Language
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.featue_common.translations.TranslationsRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class StartVerificationViewModel(
    private val translationsRepo: TranslationsRepo,
) : ViewModel() {

    sealed class StartVerificationState {
        object Loading : StartVerificationState()

        object Idle : StartVerificationState()

        object Loaded : StartVerificationState()
    }

    fun fillWebContainerStepsTranslations(verificationFlow: VerificationFlow) {
        val defaultLanguageCode = Language.ENGLISH.code

        // Runs on the Default dispatcher and fetches translations one step at a time, in flow
        // order.
        viewModelScope.launch(Dispatchers.Default) {
            mutableState.value = StartVerificationState.Loading
            verificationFlow.steps.filterIsInstance<WebVerificationStep>().forEach {
                val translations = translationsRepo.fetchTranslationsForMerlin(it.translationKey)

                // Saved language first, English as fallback
                it.translation = translations?.get(LocaleManager.getSavedCode())
                    ?: translations?.get(defaultLanguageCode)
            }
            mutableState.value = StartVerificationState.Loaded
        }
    }

    /**
     * Initialized when the view model is constructed, before any fetch can run. The starting Idle
     * value is what LanguageSelectFragment checks before requesting a fetch.
     */
    private val mutableState = MutableStateFlow<StartVerificationState>(StartVerificationState.Idle)

    val state: StateFlow<StartVerificationState> = mutableState
}
