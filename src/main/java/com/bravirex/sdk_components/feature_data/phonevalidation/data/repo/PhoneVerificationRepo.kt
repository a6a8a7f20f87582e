/*
 * Wraps the phone verification network calls in NetManager.processVerification with the
 * PHONE_VERIFICATION type and an InputStatusResultMapper, and returns a VerifyResponse. sendSms
 * strips the phone to digits before sending it, and inside the same block it records how often the
 * same dial code plus phone has been requested, which repeatCount exposes. The selected country is
 * kept in a StateFlow that callers write with setCountry and observe with countryFlow. None of the
 * three network methods reads that state.
 */
package com.bravirex.sdk_components.feature_data.phonevalidation.data.repo

import com.bravirex.sdk_components.common.api.SkipApi
import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.phonevalidation.data.remote.PhoneInputApi
import caldebex.module.iovation.private_.InputStatusResultMapper
import caldebex.module.iovation.private_.VerifyResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class PhoneVerificationRepo(
    private val netManager: NetManager,
    private val phoneInputApi: PhoneInputApi,
    private val skipApi: SkipApi,
) {

    /**
     * Example: the first number tracked sets this to 1, the same number again makes 2, and a
     * different number sets it back to 0.
     */
    private var repeatAttempts: Int = 0
    /**
     * Empty means no number has been tracked yet, which is what trackAttempt's first branch
     * checks.
     */
    private var lastNumber: String = ""
    private val countryState = MutableStateFlow<Country?>(null)

    // Counts repeated requests for the same full number; a different number resets the count.
    private fun trackAttempt(country: Country, phone: String) {
        // Dial code and phone are joined without a separator, so the key is the concatenated
        // string exactly as given.
        val builtNumber = StringBuilder()
        builtNumber.append(country.dialCode).append(phone)
        if (lastNumber.isEmpty()) {
            lastNumber = builtNumber.toString()
            repeatAttempts++
        } else {
            if (builtNumber.toString() == lastNumber) {
                repeatAttempts++
            } else {
                repeatAttempts = 0
                lastNumber = builtNumber.toString()
            }
        }
    }

    suspend fun sendSms(verificationId: String, country: Country, phone: String): VerifyResponse<Any?> {
        return netManager.processVerification(
            VerificationType.PHONE_VERIFICATION, InputStatusResultMapper()
        ) {
            // Drops every non-digit, so "(555) 12-34" is sent as "5551234".
            val filteredPhone = phone.filter { it.isDigit() }
            // The raw phone is tracked, not filteredPhone, so "555 1234" and "5551234" count as
            // different numbers; counting only happens when processVerification runs this block.
            trackAttempt(country, phone)
            phoneInputApi.sendSms(
                verificationId,
                filteredPhone,
                country
            )
        }
    }

    suspend fun skip(verificationId: String): VerifyResponse<Any?> {
        return netManager.processVerification(
            VerificationType.PHONE_VERIFICATION, InputStatusResultMapper(), null,
            isDocument = true
        ) {
            skipApi.skip(verificationId, VerificationType.PHONE_VERIFICATION.key)
        }
    }

    suspend fun verifyPhoneNumber(
        verificationId: String,
        code: String,
        country: Country,
        phone: String
    ) : VerifyResponse<Any?> {
        return netManager.processVerification(
            VerificationType.PHONE_VERIFICATION, InputStatusResultMapper()
        ) {
            // The phone goes to verifyCode exactly as passed, without the digit filtering used in
            // sendSms.
            phoneInputApi.verifyCode(verificationId, phone, country, code)
        }
    }

    fun countryFlow() = countryState.asStateFlow()
    fun repeatCount(): Int {
        return repeatAttempts
    }

    fun setCountry(givenCountry: Country) {
        countryState.value = givenCountry
    }

}
