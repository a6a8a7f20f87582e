/*
 * Builds the intent that opens the verification screen, starts it for a result, and turns the
 * returned result code and extras into a result value. createIntent is the one place the intent is
 * made: startFlow calls it and sends REQUEST_CODE, and the activity-result contract calls it and
 * passes its result to the same from factory. Both paths therefore get the same extras and the
 * same parsing. The verification screen is named by a class-name string, so it is only found at
 * runtime.
 */
package com.bravirex.metamap_sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.Keep

/**
 * The host's start: a verification runs in its own activity, which hands back a [MetamapResult].
 * Either register [StartVerification] for an activity result, or call [startFlow] and read
 * onActivityResult with [MetamapResult.from].
 */
@Keep
object MetamapSdk {
    const val ARG_VERIFICATION_ID = "ARG_VERIFICATION_ID"
    const val ARG_IDENTITY_ID = "ARG_IDENTITY_ID"
    /**
     * The host's onActivityResult gets this code for a flow started through startFlow.
     */
    const val REQUEST_CODE = 2576

    /** The SDK's activity (internal), as the library's manifest declares it. */
    private const val VERIFICATION_ACTIVITY =
        "com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity"

    /**
     * The overloads let Java callers leave out trailing arguments; an omitted or null id is still
     * put into the intent as a null extra.
     */
    @JvmStatic
    @JvmOverloads
    fun createIntent(
        context: Context,
        clientId: String,
        flowId: String? = null,
        metadata: Metadata? = null,
        configurationId: String? = null,
        encryptionConfigurationId: String? = null,
    ): Intent = Intent().setClassName(context, VERIFICATION_ACTIVITY)
        .putExtra("ARG_CLIENT_ID", clientId)
        .putExtra("ARG_FLOW_ID", flowId)
        .putExtra("ARG_METADATA", metadata?.toProxy())
        .putExtra("ARG_CONFIGURATION_ID", configurationId)
        .putExtra("ARG_ENCRYPTION_CONFIGURATION_ID", encryptionConfigurationId)

    /**
     * startFlow cannot pass the two configuration ids, so they are null on this path; createIntent
     * or the contract can set them.
     */
    @JvmStatic
    @JvmOverloads
    fun startFlow(activity: Activity, clientId: String, flowId: String? = null, metadata: Metadata? = null) =
        activity.startActivityForResult(createIntent(activity, clientId, flowId, metadata), REQUEST_CODE)
}

/**
 * How a verification ended: done (the ids of the verification and of the user's identity) or
 * cancelled (the ids when it had been created by then).
 */
@Keep
data class MetamapResult(val isDone: Boolean, val verificationId: String?, val identityId: String?) {
    companion object {
        /**
         * isDone is true only for RESULT_OK; any other code, RESULT_CANCELED included, gives
         * false. The ids are read either way and are null when data is null or lacks them.
         */
        @JvmStatic
        fun from(resultCode: Int, data: Intent?) = MetamapResult(
            resultCode == Activity.RESULT_OK,
            data?.getStringExtra(MetamapSdk.ARG_VERIFICATION_ID),
            data?.getStringExtra(MetamapSdk.ARG_IDENTITY_ID),
        )
    }
}

@Keep
class StartVerification : ActivityResultContract<StartVerification.Request, MetamapResult>() {

    /**
     * Mirrors createIntent's parameters; only clientId is required.
     */
    data class Request(
        val clientId: String,
        val flowId: String? = null,
        val metadata: Metadata? = null,
        val configurationId: String? = null,
        val encryptionConfigurationId: String? = null,
    )

    override fun createIntent(context: Context, input: Request) = MetamapSdk.createIntent(
        context, input.clientId, input.flowId, input.metadata, input.configurationId, input.encryptionConfigurationId,
    )

    override fun parseResult(resultCode: Int, intent: Intent?) = MetamapResult.from(resultCode, intent)
}
