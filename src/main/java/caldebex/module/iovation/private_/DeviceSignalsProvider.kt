/*
 * Gathers the system services, the configuration and the settings resolver of one Android Context
 * so that reader objects, each built with this provider, can read device state from them.
 * collectAll registers each reader with a numbered config through the inherited addField. The
 * extractor getter builds a DeviceSignalsExtractor that pairs the permission helper with the
 * inherited fields. Call collectAll before reading extractor, because the getter passes the fields
 * as they stand at that moment. The readers reach the services through the internal properties.
 */
package caldebex.module.iovation.private_

import android.Manifest
import android.app.AlarmManager
import android.app.UiModeManager
import android.content.ContentResolver
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.location.LocationManager
import android.media.AudioManager
import android.nfc.NfcManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.private_.*
import kotlin.collections.emptyList

/**
 * The type argument Nothing is passed to ExtractorBuilder.
 */
class DeviceSignalsProvider (
    context: Context,
    private val permissionHelper: IPermissionHelper
) : ExtractorBuilder<Nothing>(context) {

    /**
     * A custom getter with no backing field, so every read builds a new extractor object rather
     * than caching one.
     */
    override val extractor: IExtractor
        get() = DeviceSignalsExtractor(permissionHelper, fields)

    /**
     * The resolver used by getGlobalSetting.
     */
    internal val contentResolver: ContentResolver = context.contentResolver
    internal val configuration = context.resources.configuration
    /**
     * A plain `as` cast to a non-null type throws if getSystemService returns null, so a missing
     * service makes construction fail. The same holds for every `as` cast below.
     */
    internal val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    internal val nfcManager = context.getSystemService(Context.NFC_SERVICE) as NfcManager
    private val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    internal val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val packageManager = context.packageManager
    /**
     * Nullable and mutable because only the init block assigns it. It stays null below API 23, or
     * when the cast finds no FingerprintManager.
     */
    internal var fingerprintManager: FingerprintManager? = null
    internal val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Declared var, unlike the other managers.
     */
    internal var alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Runs after the property initializers above, so fingerprintManager is first set to null and
     * then possibly replaced.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // `as?` gives null instead of throwing when the service is absent or has another type.
            fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
        }
    }

    /**
     * Delegates to Settings.Global.getString, which returns null when the named global setting has
     * no value.
     */
    fun getGlobalSetting(name: String?): String? {
        return Settings.Global.getString(contentResolver, name)
    }

    /**
     * Binds every reader to its config: the Settings.Global readers to the API 17 configs, the
     * readers of newer APIs to the configs of their API level, the rest in order.
     */
    fun collectAll(): DeviceSignalsProvider = apply {
        // Each reader gets this provider, so it can use the internal managers and
        // getGlobalSetting. Each config's first argument matches its number suffix.
        addField(config1, AccessibilityEnabledSetting(this)); addField(config2, AdbEnabledSetting(this))
        addField(config3, AlwaysFinishActivitiesSetting(this)); addField(config4, AutoRotationReader(this))
        addField(config5, AutoTimeReader(this)); addField(config6, AutoTimeZoneReader(this))
        addField(config7, BluetoothOnReader(this)); addField(config8, DevelopmentSettingsEnabled(this))
        addField(config9, DeviceProvisioned(this)); addField(config10, FontScale(this))
        addField(config11, HapticFeedbackSetting(this)); addField(config12, NfcStateReader(this))
        addField(config13, RingerMode(this)); addField(config14, RingerModeSetting(this))
        addField(config15, ScreenBrightnessModeSetting(this)); addField(config16, ScreenBrightnessSetting(this))
        // config18 is one of the configs built with a fourth argument, here
        // Build.VERSION_CODES.JELLY_BEAN_MR1.
        addField(config17, ScreenOffTimeoutSetting(this)); addField(config18, AirplaneModeSetting(this))
        addField(config19, ScreenOrientation(this)); addField(config20, AnimatorDurationScale(this))
        addField(config21, ShowPasswordReader(this)); addField(config22, SoundEffectsSetting(this))
        addField(config23, TimeFormatReader(this)); addField(config24, TransitionAnimationScaleReader(this))
        addField(config25, DebugAppSetting(this)); addField(config26, WifiDeviceOwnerLockdown(this))
        addField(config27, WifiMobileDataWakelockTimeout(this)); addField(config28, DeviceIdleModeReader(this))
        addField(config29, UnknownSourcesSetting(this)); addField(config30, WifiDhcpRetryCount(this))
        addField(config31, WifiNetworksNotification(this)); addField(config32, WifiOpenNetworksKeptSetting(this))
        addField(config33, WifiRepeatDelaySetting(this)); addField(config34, WifiWatchdogSetting(this))
        // BootCountReader's config carries Build.VERSION_CODES.Q. LocationEnabledReader's config
        // carries Build.VERSION_CODES.P.
        addField(config38, BootCountReader(this)); addField(config41, LocationEnabledReader(this))
        // config46 is the only config whose third list is non-empty: it names USE_FINGERPRINT. Its
        // fourth argument, M, matches the level from which the init block sets fingerprintManager.
        addField(config42, PowerSaveModeReader(this)); addField(config46, FingerprintEnrolled(this))
        addField(config47, NextAlarmTimeReader(this))
    }

    /**
     * Shared, immutable config values. Every instance and every call to collectAll reuses the same
     * objects.
     */
    companion object {
        /**
         * A single empty list reused as the second argument of every config, and as the third
         * argument of every four-argument config except config46.
         */
        val emptyStringList = emptyList<String>()
        val config1 = ExtractorConfigs.ExtractorConfig(1, emptyStringList)
        val config2 = ExtractorConfigs.ExtractorConfig(2, emptyStringList)
        val config3 = ExtractorConfigs.ExtractorConfig(3, emptyStringList)
        val config4 = ExtractorConfigs.ExtractorConfig(4, emptyStringList)
        val config5 = ExtractorConfigs.ExtractorConfig(5, emptyStringList)
        val config6 = ExtractorConfigs.ExtractorConfig(6, emptyStringList)
        val config7 = ExtractorConfigs.ExtractorConfig(7, emptyStringList)
        val config8 = ExtractorConfigs.ExtractorConfig(8, emptyStringList)
        val config9 = ExtractorConfigs.ExtractorConfig(9, emptyStringList)
        val config10 = ExtractorConfigs.ExtractorConfig(10, emptyStringList)
        val config11 = ExtractorConfigs.ExtractorConfig(11, emptyStringList)
        val config12 = ExtractorConfigs.ExtractorConfig(12, emptyStringList)
        val config13 = ExtractorConfigs.ExtractorConfig(13, emptyStringList)
        val config14 = ExtractorConfigs.ExtractorConfig(14, emptyStringList)
        val config15 = ExtractorConfigs.ExtractorConfig(15, emptyStringList)
        val config16 = ExtractorConfigs.ExtractorConfig(16, emptyStringList)
        val config17 = ExtractorConfigs.ExtractorConfig(17, emptyStringList)
        /**
         * The four-argument form adds a second list and a Build.VERSION_CODES constant. Here that
         * constant is JELLY_BEAN_MR1, as it is for config20 and config25 through config27.
         */
        val config18 = ExtractorConfigs.ExtractorConfig(18, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config19 = ExtractorConfigs.ExtractorConfig(19, emptyStringList)
        val config20 = ExtractorConfigs.ExtractorConfig(20, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config21 = ExtractorConfigs.ExtractorConfig(21, emptyStringList)
        val config22 = ExtractorConfigs.ExtractorConfig(22, emptyStringList)
        val config23 = ExtractorConfigs.ExtractorConfig(23, emptyStringList)
        val config24 = ExtractorConfigs.ExtractorConfig(24, emptyStringList)
        val config25 = ExtractorConfigs.ExtractorConfig(25, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config26 = ExtractorConfigs.ExtractorConfig(26, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config27 = ExtractorConfigs.ExtractorConfig(27, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        /**
         * Uses M, the same level as config46.
         */
        val config28 = ExtractorConfigs.ExtractorConfig(28, emptyStringList, emptyStringList, Build.VERSION_CODES.M)
        val config29 = ExtractorConfigs.ExtractorConfig(29, emptyStringList)
        val config30 = ExtractorConfigs.ExtractorConfig(30, emptyStringList)
        val config31 = ExtractorConfigs.ExtractorConfig(31, emptyStringList)
        val config32 = ExtractorConfigs.ExtractorConfig(32, emptyStringList)
        val config33 = ExtractorConfigs.ExtractorConfig(33, emptyStringList)
        val config34 = ExtractorConfigs.ExtractorConfig(34, emptyStringList)
        val config35 = ExtractorConfigs.ExtractorConfig(35, emptyStringList)
        val config36 = ExtractorConfigs.ExtractorConfig(36, emptyStringList)
        val config37 = ExtractorConfigs.ExtractorConfig(37, emptyStringList)
        val config38 = ExtractorConfigs.ExtractorConfig(38, emptyStringList, emptyStringList, Build.VERSION_CODES.Q)
        val config39 = ExtractorConfigs.ExtractorConfig(39, emptyStringList)
        val config40 = ExtractorConfigs.ExtractorConfig(40, emptyStringList)
        val config41 = ExtractorConfigs.ExtractorConfig(41, emptyStringList, emptyStringList, Build.VERSION_CODES.P)
        /**
         * config42 and config47 use LOLLIPOP.
         */
        val config42 = ExtractorConfigs.ExtractorConfig(42, emptyStringList, emptyStringList, Build.VERSION_CODES.LOLLIPOP)
        val config43 = ExtractorConfigs.ExtractorConfig(43, emptyStringList)
        val config44 = ExtractorConfigs.ExtractorConfig(44, emptyStringList)
        val config45 = ExtractorConfigs.ExtractorConfig(45, emptyStringList)
        /**
         * The permission list is built with listOf, so it is a separate, non-shared list.
         */
        val config46 = ExtractorConfigs.ExtractorConfig(46, emptyStringList, listOf(Manifest.permission.USE_FINGERPRINT), Build.VERSION_CODES.M)
        val config47 = ExtractorConfigs.ExtractorConfig(47, emptyStringList, emptyStringList, Build.VERSION_CODES.LOLLIPOP)
    }
}
