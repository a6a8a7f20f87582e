/*
 * Registers the device state readers and wraps them in a DeviceSignalsExtractor. The readers
 * receive this object and can use its configuration, TelephonyManager and UserManager. collectAll
 * adds the fields through addField, and extractor builds a new extractor from the current fields
 * on every access.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.os.Build
import android.os.UserManager
import android.telephony.TelephonyManager
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.private_.AndroidId
import caldebex.private_.DemoUser
import caldebex.private_.DisplayLanguageReader
import caldebex.private_.Iso3CountryReader
import caldebex.private_.KeyboardTypeReader
import caldebex.private_.NetworkOperator
import caldebex.private_.NetworkOperatorName
import caldebex.private_.PackageNameProvider
import caldebex.private_.PhoneTypeReader
import caldebex.private_.SimCountryReader
import caldebex.private_.SimMnc
import caldebex.private_.SystemUserReader
import caldebex.private_.TimeZoneIdReader
import caldebex.private_.UserAGoatReader
import caldebex.private_.UserUnlockedReader
import caldebex.private_.VersionNameReader
import kotlin.collections.emptyList

/**
 * Locale, telephony, user and app signals.
 */
class DeviceStateInfo(context: Context, private val permissionHelper: IPermissionHelper) :
    ExtractorBuilder<Nothing>(context) {

    /**
     * A new extractor is built on each access and reports under the name "DeviceState".
     */
    override val extractor: IExtractor
        get() = DeviceSignalsExtractor(permissionHelper, fields, "DeviceState")

    val configuration = context.resources.configuration
    /**
     * A non-null cast, while userManager below is cast as nullable.
     */
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager?

    /** Whether the user's storage is unlocked; null before API 24 (N) or without a UserManager. */
    fun isUserUnlocked(): Boolean? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) userManager?.isUserUnlocked else null

    /**
     * Registers the fields in a fixed order: locale, telephony, then user and app.
     */
    fun collectAll(): DeviceStateInfo = apply {
        // The counter is local, so each call numbers its fields from 1. The 16 readers below get
        // ids 1 to 16 in the order written (AndroidId is 10), which is the order the extractor
        // emits their values.
        var id = 0
        // Every field gets both lists empty; minApi defaults to 0 unless a reader passes its own.
        fun field(reader: (Nothing?) -> Any?, minApi: Int = 0) =
            addField(ExtractorConfigs.ExtractorConfig(++id, NONE, NONE, minApi), reader)
        // Locale
        field(DisplayLanguageReader); field(Iso3CountryReader(this)); field(TimeZoneIdReader); field(KeyboardTypeReader(this))
        // Telephony
        field(NetworkOperator(this)); field(NetworkOperatorName(this)); field(PhoneTypeReader(this))
        field(SimCountryReader(this)); field(SimMnc(this))
        // User and app
        field(AndroidId(this)); field(DemoUser(this), Build.VERSION_CODES.N_MR1); field(SystemUserReader(this), Build.VERSION_CODES.M); field(UserAGoatReader(this))
        field(UserUnlockedReader(this)); field(PackageNameProvider(this)); field(VersionNameReader(this))
    }

    companion object {
        /**
         * One empty list shared by every field's configuration.
         */
        private val NONE = emptyList<String>()
    }
}
