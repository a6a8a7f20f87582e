/*
 * Gathers locale facts. Language and time zone come from the JVM defaults, and the country comes
 * from the current network through TelephonyManager. Currency and measurement system are derived
 * from that language and country. Every read recomputes its value.
 */
package com.bravirex.sdk_components.core.utils.device_info

import android.app.Application
import android.icu.util.LocaleData
import android.icu.util.ULocale
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

internal class LocaleInfo(private val application: Application) {

    private val telephonyManager by lazy {
        ContextCompat.getSystemService(application, TelephonyManager::class.java)
    }

    val currencyCode: String?
        get() = kotlin.runCatching {
            // Only the country decides the currency: a network country "us" is uppercased by
            // Locale and yields USD. A null country gives null, and an empty or unknown one makes
            // Currency throw, which also ends as null.
            countryIso?.let { currentCountryIso ->
                Currency.getInstance(Locale(language, currentCountryIso)).currencyCode
            }
        }.getOrNull()

    val currencySymbol: String?
        get() = kotlin.runCatching {
            countryIso?.let { currentCountryIso ->
                Currency.getInstance(Locale(language, currentCountryIso)).symbol
            }
        }.getOrNull()

    val isSiMeasurementSystem: Boolean?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Null below Android P, where this check is not attempted.
            LocaleData.getMeasurementSystem(ULocale(language, countryIso)) == LocaleData.MeasurementSystem.SI
        } else {
            null
        }

    /**
     * Null when the system has no TelephonyManager.
     */
    val countryIso: String?
        get() = telephonyManager?.networkCountryIso

    val language: String
        get() = Locale.getDefault().language

    val timeZoneId: String
        get() = TimeZone.getDefault().id

    val timeZoneName: String
        get() = TimeZone.getDefault().displayName
}
