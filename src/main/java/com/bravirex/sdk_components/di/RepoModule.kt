package com.bravirex.sdk_components.di

import com.bravirex.sdk_components.featue_common.translations.TranslationsRepo
import com.bravirex.sdk_components.feature_data.document.data.repo.DocHintRepository
import com.bravirex.sdk_components.feature_data.document.data.repo.DocUploadRepository
import com.bravirex.sdk_components.feature_data.email.data.repo.DefaultEmailVerificationRepository
import com.bravirex.sdk_components.feature_data.esign.data.repo.ESignRepo
import com.bravirex.sdk_components.feature_data.esign.data.repo.ESignSignatureTouchSignUploadRepoImpl
import com.bravirex.sdk_components.feature_data.location.domain.repo.LocationUploadRepository
import com.bravirex.sdk_components.feature_data.phonevalidation.data.repo.PhoneVerificationRepo
import com.bravirex.sdk_components.feature_data.prefetch.data.repo.DataPrefetchRepo
import com.bravirex.sdk_components.feature_data.selfie.data.repo.SelfieRepo
import com.bravirex.sdk_components.feature_data.video_liveness.data.repo.VideoLivenessRepo
import com.bravirex.sdk_components.feature_data.videokyc.repo.VideoKYCRepo
import com.bravirex.sdk_components.feature_data.voice_liveness.data.repo.VoiceLivenessRepo

import caldebex.module.iovation.private_.ContextHolder
import caldebex.module.iovation.private_.ESignSignatureTouchSignUploadRepo
import caldebex.module.iovation.private_.DocumentConsentRuntimeRepo
import caldebex.module.iovation.private_.EmailVerificationRepository
import caldebex.module.iovation.private_.UploadRepo
//import caldebex.module.iovation.private_.SessionStore
import org.koin.core.qualifier.TypeQualifier
import caldebex.module.iovation.private_.CountriesRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// A definition whose class has not joined the build yet stays commented out ("//" at the start of
// its line, and of its import); it is restored as its class comes in.

/**
 * Every binding here is a single, so all consumers of one type share a single instance.
 */
val repoModule = module {
    single { ContextHolder().apply { setContext(androidContext()) } }
    single { TranslationsRepo(translationsApi = get()) }
    single { PhoneVerificationRepo( netManager = get(), phoneInputApi = get(),skipApi = get() ) }
    single { DocHintRepository(netManager = get(), skipApi = get()) }
    single { DocUploadRepository(netManager = get(), documentUploadApi = get(),customDocUploadApi = get(), docConsentAPI = get()) }
    // Bound as EmailVerificationRepository, so consumers must request the interface type rather than
    // DefaultEmailVerificationRepository.
    single<EmailVerificationRepository> { DefaultEmailVerificationRepository(netManager = get(), emailProcessApi = get(), skipApi = get()) }
    single { ESignRepo(application = androidApplication(), eSignApi = get(), netManager = get(), mediaDownloadApi = get(), prefetchDataHolder = get()) }
    // The three UploadRepo bindings share one declared type, so the TypeQualifier keyed on each
    // concrete class is what keeps them apart; a lookup has to pass the same qualifier to get the
    // intended repo.
    single<UploadRepo>(TypeQualifier(VideoLivenessRepo::class)){ VideoLivenessRepo(netManager = get(), videoLivenessUploadApi = get()) }
    single<UploadRepo>(TypeQualifier(VoiceLivenessRepo::class)){ VoiceLivenessRepo(netManager = get(), voiceLivenessUploadApi= get()) }
//    single { SessionStore()}
    single { DataPrefetchRepo(initApi = get(), cache = get()) }
    single { SelfieRepo(netManager = get(), selfieUploadApi = get()) }
    single { LocationUploadRepository(locationUploadApi = get(), prefetchDataHolder = get(), netManager = get()) }
    single { DocumentConsentRuntimeRepo()}
    single<UploadRepo>(TypeQualifier(VideoKYCRepo::class)){ VideoKYCRepo(netManager = get(), videoKycUploadApi = get()) }
    // Registered under ESignSignatureTouchSignUploadRepo, so the touch-sign implementation is what callers
    // of that type receive.
    single<ESignSignatureTouchSignUploadRepo> { ESignSignatureTouchSignUploadRepoImpl(netManager = get(), eSignatureTouchSignImageUploadAPI = get()) }
    // The country picker's countries (CountryPickViewModel).
    single { CountriesRepository(get()) }
}
