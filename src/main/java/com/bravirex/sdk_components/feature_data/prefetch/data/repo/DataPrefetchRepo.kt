/*
 * loadPrefetchData runs strictly in order: merge the settings, store them, get an application
 * token, create the verification with that token, then cache the result. If either request fails,
 * PrefetchState.Error is returned at once and no prefetched data is stored, so a later call starts
 * again from the beginning. The settings stored before the failure stay.
 */
package com.bravirex.sdk_components.feature_data.prefetch.data.repo

import android.graphics.Color
import com.bravirex.metamap_sdk.Metadata
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import com.bravirex.sdk_components.common.models.clean.MetadataProxy
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.BiometricRuntime
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PrefetchState
import caldebex.module.iovation.private_.mapToVerificationError

/**
 * Starts a verification: the host's settings from its metadata, an application token for the
 * client id, then the verification itself. What the requests return goes into [cache]; a
 * verification already there (a retry after a socket failure, a restored process) is used again.
 */
internal class DataPrefetchRepo(
    private val initApi: InitializationApi,
    private val cache: PrefetchDataHolder,
) {

    @Suppress("UNUSED_PARAMETER")
    suspend fun loadPrefetchData(
        clientId: String?,
        flowId: String?,
        metadataProxy: MetadataProxy?,
        config: PrefetchConfig?,
        configurationId: String?,
        encryptionConfigurationId: String?,
    ): PrefetchState {
        // A cached verification returns at once with the cached config, so any metadata or config
        // passed to a repeated call is ignored.
        if (cache.hasPrefetchData) {
            return PrefetchState.Data(BiometricRuntime(cache.verificationId), cache.config)
        }
        val settings = settingsOf(metadataProxy, config)
        // The requests go to the hosts of the environment that the host chose.
        cache.setConfig(settings)
        // A null clientId is sent as an empty string; the access token from this call authorizes
        // the creation request below.
        val token = when (val result = initApi.createAuthToken(clientId.orEmpty(), flowId)) {
            is ApiResult.Success -> result.data.accessToken
            is ApiResult.Error -> return PrefetchState.Error(result.error.mapToVerificationError())
        }
        // The locale is the fixed language's id when the settings have one, otherwise the saved
        // code.
        val created = when (val result = initApi.createVerification(
            accessToken = token,
            workflowId = flowId.orEmpty(),
            externalId = cache.metadataId.orEmpty(),
            proxy = metadataProxy,
            redirectUrl = "",
            locale = settings.language?.id ?: LocaleManager.getSavedCode(),
        )) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> return PrefetchState.Error(result.error.mapToVerificationError())
        }
        // When the response has no merchantToken, the application token is stored in its place.
        cache.setPrefetchedData(
            PrefetchedData(created.accessToken, created.verificationId, created.identityId,
                created.merchantToken ?: token, settings)
        )
        return PrefetchState.Data(BiometricRuntime(created.verificationId), settings)
    }

    /** The SDK's settings that the host put in its metadata (Metadata.KEY_*), over the given ones. */
    fun settingsOf(metadataProxy: MetadataProxy?, config: PrefetchConfig?): PrefetchConfig {
        // A key that is absent, or whose parser returns null, keeps the base value, and a missing
        // config starts from the PrefetchConfig defaults. Example: with config null and
        // KEY_BUTTON_COLOR "#FF0000", buttonColor becomes 0xFFFF0000 and everything else keeps its
        // default. Color.parseColor throws IllegalArgumentException on text it cannot read, and
        // nothing here catches it.
        val values = metadataProxy?.values.orEmpty()
        val base = config ?: PrefetchConfig()
        return base.copy(
            environment = values[Metadata.KEY_ENVIRONMENT]?.let(Environment::parse) ?: base.environment,
            language = values[Metadata.KEY_FIXED_LANGUAGE]?.let(MetamapLanguage::fromId) ?: base.language,
            buttonColor = values[Metadata.KEY_BUTTON_COLOR]?.let(Color::parseColor) ?: base.buttonColor,
            buttonTextColor = values[Metadata.KEY_BUTTON_TEXT_COLOR]?.let(Color::parseColor) ?: base.buttonTextColor,
        )
    }
}
