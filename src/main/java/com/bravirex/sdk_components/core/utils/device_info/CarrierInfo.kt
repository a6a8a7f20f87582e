/*
 * Reads the SIM country, the network operator name and the phone type from TelephonyManager on
 * each access. Empty strings become null, so callers see a missing value as null.
 */
package com.bravirex.sdk_components.core.utils.device_info

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager

internal class CarrierInfo(private val application: Application) {

    private val telephonyManager by lazy {
        application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    val simCountryIso: String?
        get() = telephonyManager.simCountryIso.ifEmpty { null }

    val carrierName: String?
        get() = telephonyManager.networkOperatorName.ifEmpty { null }

    /**
     * True only for the SIP phone type; GSM, CDMA and none all give false.
     */
    val isSipPhone: Boolean
        get() = telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_SIP
}
