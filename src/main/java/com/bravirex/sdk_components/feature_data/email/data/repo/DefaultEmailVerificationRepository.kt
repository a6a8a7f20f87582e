package com.bravirex.sdk_components.feature_data.email.data.repo

import com.bravirex.sdk_components.common.api.SkipApi
import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.email.data.remote.EmailProcessApi
import caldebex.module.iovation.private_.EmailVerificationRepository
import caldebex.module.iovation.private_.EmptyResponseParser
import caldebex.module.iovation.private_.StringResponseParser
import caldebex.module.iovation.private_.VerifyResponse

internal class DefaultEmailVerificationRepository(
    private val netManager: NetManager,
    private val emailProcessApi: EmailProcessApi,
    private val skipApi: SkipApi,
) : EmailVerificationRepository {
    /**
     * The null and true arguments follow named ones positionally. This compiles only while type
     * and responseParser stay in their declared positions in processVerification.
     */
    override suspend fun skip(email: String): VerifyResponse<String> =
        netManager.processVerification(
            type = VerificationType.EMAIL_VERIFICATION,
            responseParser = EmptyResponseParser(),
            null,
            true
        ) {
            skipApi.skip(email, VerificationType.EMAIL_VERIFICATION.key)
        }

    /**
     * The confirmation code is checked against the email in one call, and an empty body is
     * expected back.
     */
    override suspend fun verifyEmail(
        email: String,
        confirmationCode: String,
        locale: String
    ): VerifyResponse<String> =
        netManager.processVerification(
            type = VerificationType.EMAIL_VERIFICATION,
            responseParser = EmptyResponseParser()
        ) {
            emailProcessApi.verifyEmail(email, confirmationCode, locale)
        }

    /**
     * The response body is parsed as a string, then passed through copy with the locale before it
     * is returned.
     */
    override suspend fun submitEmail(email: String, locale: String) = netManager.processVerification(
        type = VerificationType.EMAIL_VERIFICATION,
        responseParser = StringResponseParser()
    ) {
        emailProcessApi.submitEmail(email, locale)
    }.copy(locale)
}
