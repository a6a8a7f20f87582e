/*
 * Registers Koin factories for the SDK's view models, plus one shared RationaleActions singleton.
 * Each factory builds its view model when a screen asks for it and fills the constructor arguments
 * with get(), which Koin resolves by the argument's type from bindings declared in other modules.
 * A few factories also read values that the requesting screen passes as parameters. The video
 * upload factories use named qualifiers to choose between several UploadRepo bindings.
 * RationaleActions is the only state shared across view models here.
 */
package com.bravirex.sdk_components.di

import com.bravirex.sdk_components.featue_common.translations.TranslationsRepo
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickViewModel
import com.bravirex.sdk_components.featue_common.ui.liveness.VideoUploadVm
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationVm
import com.bravirex.sdk_components.feature.document.doc_hint.DocSkipVm
import caldebex.module.iovation.private_.RequiredDocumentsViewModel
import com.bravirex.sdk_components.feature.document.viewmodel.DocUploadVm
import com.bravirex.sdk_components.feature.document.viewmodel.DocumentConsentViewModel
import com.bravirex.sdk_components.feature.email.email_submission.EmailSubmissionVm
import com.bravirex.sdk_components.feature.email.email_validation.EmailVerificationVm
import com.bravirex.sdk_components.feature.esign.ESignVM
import com.bravirex.sdk_components.feature.esign.ESignatureTouchSignViewModel
import com.bravirex.sdk_components.feature.iprestrictions.VpnDetectedVM
import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel
import com.bravirex.sdk_components.feature.phonevalidation.vm.PhoneInputVM
import com.bravirex.sdk_components.feature.phonevalidation.vm.SmsCodeInputVM
import com.bravirex.sdk_components.feature.prefetch.DataPrefetchVm
import com.bravirex.sdk_components.feature.selfie.SelfieUploadVm
import com.bravirex.sdk_components.feature.start_verification.StartVerificationViewModel
import com.bravirex.sdk_components.feature.videokyc.viewmodel.VideoKYCViewModel
import com.bravirex.sdk_components.feature.webcontainer.WebVerificationVm
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.feature_data.video_liveness.data.repo.VideoLivenessRepo
import com.bravirex.sdk_components.feature_data.videokyc.repo.VideoKYCRepo
import com.bravirex.sdk_components.feature_data.voice_liveness.data.repo.VoiceLivenessRepo
import caldebex.module.iovation.private_.UploadRepo
import org.koin.dsl.module
import caldebex.module.iovation.private_.StateProvincePickViewModel
import caldebex.module.iovation.private_.RationaleActions
import caldebex.module.iovation.private_.RationaleViewModel
import caldebex.module.iovation.private_.VideoKycViewModel
import caldebex.module.iovation.private_.EmailSharedViewModel
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * Koin must load this module before any screen injects one of these view models; internal keeps it
 * inside this module's code.
 */
internal val viewModelModule = module {
    viewModel {
        // All eight arguments are resolved by type, so each constructor parameter type needs an
        // unqualified binding, or Koin throws when the view model is created.
        DataPrefetchVm(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel { VerificationVm(get(), get(), get(), get(), get()) }
    viewModel { PhoneInputVM(get(), get(), get(), get()) }
    viewModel { SmsCodeInputVM(get(), get()) }
    viewModel { VpnDetectedVM(get(), get(), get()) }
    viewModel { DocSkipVm(get(), get()) }
    // The documents the flow requires, from its steps (RequiredDocumentsFragment).
    viewModel { RequiredDocumentsViewModel(get()) }
    viewModel { DocUploadVm(get(), get(), get(), get()) }
    viewModel { DocumentConsentViewModel(get(), get(), get()) }
    viewModel { EmailSubmissionVm(get(), get(), get()) }
    viewModel { EmailSharedViewModel(get()) }
    viewModel { EmailVerificationVm(get(), get()) }
    viewModel { ESignVM(get(), get()) }
    // The explicit type argument asks Koin for the TranslationsRepo binding specifically, rather
    // than leaving the lookup to inference.
    viewModel { StartVerificationViewModel(get<TranslationsRepo>()) }
    // The String does not come from Koin: the requesting screen must pass it in parametersOf.
    // parameters.get matches it by type, so creation fails if no String is passed.
    viewModel { parameters -> SelfieUploadVm(parameters.get<String>(), get(), get()) }
    // Same pattern: the caller supplies the WebVerificationStep that this instance works on.
    viewModel { parameters -> WebVerificationVm(parameters.get<WebVerificationStep>(), get()) }
    // The caller passes both a BiometryType and a String; each is looked up by its type, so their
    // order in parametersOf does not matter.
    viewModel { parameters ->
        val type = parameters.get<BiometryType>()
        // Only SELFIE_VIDEO selects the VideoLivenessRepo-qualified upload repo; every other
        // BiometryType value falls through to the VoiceLivenessRepo binding, so a newly added type
        // would upload through the voice binding unless this check changes.
        VideoUploadVm(
            if (type == BiometryType.SELFIE_VIDEO) get<UploadRepo>(named<VideoLivenessRepo>()) else get<UploadRepo>(named<VoiceLivenessRepo>()),
            parameters.get<String>(),
            get(),
            get()
        )
    }
    viewModel { LocationViewModel(get(), get(), get(), get()) }
    viewModel { CountryPickViewModel(get(), get()) }
    // Shares the UploadRepo interface with VideoUploadVm, but the qualifier selects the
    // VideoKYCRepo binding; the String comes from the caller.
    viewModel { parameters -> VideoKYCViewModel(get<UploadRepo>(named<VideoKYCRepo>()), parameters.get<String>(), get(), get()) }
    viewModel { ESignatureTouchSignViewModel(get(), get(),get()) }
    // The state/province picker, shared by the activity with the screen that opened it.
    viewModel { StateProvincePickViewModel() }
    // The video agreement's rationale pages and their pager screen, which share the pending tap.
    single { RationaleActions() }
    // Koin hands the same RationaleActions object to every RationaleViewModel it creates, so state
    // held there is seen by all instances until the Koin context stops.
    viewModel { RationaleViewModel(get()) }
    // Not the VideoKYCViewModel above; its single argument is resolved by type with no qualifier,
    // unlike the UploadRepo lookups.
    viewModel { VideoKycViewModel(get()) }
}
