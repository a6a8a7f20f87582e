/*
 * Koin module for the SDK's HTTP layer. ApiRequestManager is built once, and its client is
 * published as a separate singleton. The endpoint APIs after it are lazy singletons, each created
 * on its first injection with constructor arguments looked up by type.
 */
package com.bravirex.sdk_components.di

import com.bravirex.sdk_components.common.api.MediaDownloadApi
import com.bravirex.sdk_components.common.api.SkipApi
import com.bravirex.sdk_components.common.api.TranslationsApi
import com.bravirex.sdk_components.common.managers.request_manager.ApiRequestManager
import com.bravirex.sdk_components.feature_data.document.data.remote.CustomDocUploadApi
import com.bravirex.sdk_components.feature_data.document.data.remote.UploadDocumentConsentApi
import com.bravirex.sdk_components.feature_data.email.data.remote.EmailProcessApi
import com.bravirex.sdk_components.feature_data.esign.data.remote.ESignApi
import com.bravirex.sdk_components.feature_data.iprestrictions.data.remote.ConnectionApi
import com.bravirex.sdk_components.feature_data.location.remote.LocationUploadApi
import com.bravirex.sdk_components.feature_data.phonevalidation.data.remote.PhoneInputApi
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import org.koin.dsl.module
import caldebex.module.iovation.private_.DocumentUploadApi
import caldebex.module.iovation.private_.ESignatureTouchSignImageUploadApi
import caldebex.module.iovation.private_.SelfieUploadApi
import caldebex.module.iovation.private_.VideoKycUploadApi
import caldebex.module.iovation.private_.VideoLivenessUploadApi
import caldebex.module.iovation.private_.VoiceLivenessUploadApi

/**
 * false is createdAtStart, so no definition here is built when Koin starts, only when it is first
 * requested.
 */
val apiModule = module(false) {

    // The binding below reads the client from this manager, so obtaining that client first
    // requires building the manager from its three resolved arguments.
    single {
        // Built once per Koin application, however many definitions ask for it.
        ApiRequestManager(
            get(),
            get(),
            get()
        )
    }

    // The client is taken from the manager rather than built here, so constructors that ask for it
    // through get() receive the manager's instance.
    single {
        // Registered under the declared type of the client property, which is what get() calls for
        // that type resolve to.
        get<ApiRequestManager>().client
    }

    // Each get() fills one constructor parameter, so changing a constructor's parameters means
    // changing its get() count here.
    single<InitializationApi> { InitializationApi(get(), get()) }

    // TranslationsApi and the upload and download APIs below take two graph dependencies; the
    // others take one.
    single { TranslationsApi(get(), get()) }

    single { PhoneInputApi(get()) }

    single { SkipApi(get()) }

    // The explicit <EmailProcessApi> names the class being built, so it binds exactly as an
    // untyped single would.
    single<EmailProcessApi> { EmailProcessApi(get()) }

    single<ESignApi> { ESignApi(get()) }

    single<ConnectionApi> { ConnectionApi(get()) }

    single<DocumentUploadApi> { DocumentUploadApi(get(), get()) }

    // Built once, on its first request, and reused after that.
    single { SelfieUploadApi(get(), get()) }

    single { VideoLivenessUploadApi(get(), get()) }

    single { VoiceLivenessUploadApi(get(), get()) }

    single { VideoKycUploadApi(get(), get()) }

    single { ESignatureTouchSignImageUploadApi(get(), get()) }

    single<CustomDocUploadApi> { CustomDocUploadApi(get(), get()) }

    // The download counterpart of the uploads, built the same way with two dependencies.
    single<MediaDownloadApi> { MediaDownloadApi(get(), get()) }

    single<UploadDocumentConsentApi> { UploadDocumentConsentApi(get()) }

    single<LocationUploadApi> { LocationUploadApi(get()) }

}
