/*
 * Runs the email verification requests through NetManager.processVerification, each tagged
 * EMAIL_VERIFICATION and mapped by an EmptyResponseParser; skip and verifyEmail return that call's
 * VerifyResponse<String> directly.
 */
package com.bravirex.sdk_components.feature_data.email.data.repo

import com.bravirex.sdk_components.common.api.SkipApi
import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.email.data.remote.EmailProcessApi
import caldebex.module.iovation.private_.EmailVerificationRepository
import caldebex.module.iovation.private_.EmptyResponseParser
import caldebex.module.iovation.private_.VerifyResponse

internal class DefaultEmailVerificationRepository(
    private val netManager: NetManager,
    private val emailProcessApi: EmailProcessApi,
    private val skipApi: SkipApi,
) : EmailVerificationRepository {
    /**
     * Unlike the other two calls, this passes index null and isDocument true, and its lambda sends
     * the verification id with the EMAIL_VERIFICATION key to the skip endpoint.
     */
    override suspend fun skip(verificationId: String): VerifyResponse<String> =
        netManager.processVerification(
            type = VerificationType.EMAIL_VERIFICATION,
            mapper = EmptyResponseParser(),
            index = null,
            isDocument = true
        ) {
            skipApi.skip(verificationId, VerificationType.EMAIL_VERIFICATION.key)
        }

    override suspend fun verifyEmail(
        verificationId: String,
        email: String,
        confirmationCode: String
    ): VerifyResponse<String> =
        netManager.processVerification(
            type = VerificationType.EMAIL_VERIFICATION,
            mapper = EmptyResponseParser()
        ) {
            // Sends the id, address and code in one request; the returned value is whatever
            // processVerification builds from that response.
            emailProcessApi.verifyEmail(verificationId, email, confirmationCode)
        }

    /**
     * The response body is parsed as a string, then passed through copy with the address before it
     * is returned.
     */
    override suspend fun submitEmail(verificationId: String, email: String) = netManager.processVerification(
        type = VerificationType.EMAIL_VERIFICATION,
        mapper = EmptyResponseParser()
    ) {
        // Only this call chains copy(email) onto the processVerification result; skip and
        // verifyEmail return that result as it is.
        emailProcessApi.submitEmail(verificationId, email)
    }.copy(email)
}
