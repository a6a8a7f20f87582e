package caldebex.module.iovation.private_

import android.Manifest
import android.app.AlarmManager
import android.app.UiModeManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.location.LocationManager
import android.media.AudioManager
import android.nfc.NfcManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper

class DeviceSignalsProvider (
    context: Context,
    _permissionHelper: IPermissionHelper
) : ExtractorBuilder(context) {
    private val permissionHelper: IPermissionHelper = _permissionHelper

    /**
     * Each read builds a new DeviceSignalsExtractor from the permission helper and the current
     * fields. Callers that need one instance must keep it themselves.
     */
    override val extractor: IExtractor
        get() = DeviceSignalsExtractor(permissionHelper, fields)

    /**
     * Every system service is fetched once, at construction. A null result fails the non-null
     * cast, so construction throws instead of failing later during extraction.
     */
    private val contentResolver: ContentResolver = context.contentResolver
    private val configuration = context.resources.configuration
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val nfcManager = context.getSystemService(Context.NFC_SERVICE) as NfcManager
    private val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val packageManager = context.packageManager as PackageManager
    private var fingerprintManager: FingerprintManager? = null
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays null below API 23 (M), or when the service is not available, because the safe
            // cast yields null instead of throwing.
            fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
        }
    }

    /**
     * Settings.Global exists only from API 17 (JELLY_BEAN_MR1). Returns null when the setting is
     * not defined.
     */
    fun getGlobalSetting(name: String?): String? {
        return Settings.Global.getString(contentResolver, name)
    }

    companion object {
        /**
         * One shared empty list is reused by every config below.
         */
        val emptyStringList = emptyList<String>()
        val config1 = ExtractorSpec.ExtractorConfig(1, emptyStringList)
        val config2 = ExtractorSpec.ExtractorConfig(2, emptyStringList)
        val config3 = ExtractorSpec.ExtractorConfig(3, emptyStringList)
        val config4 = ExtractorSpec.ExtractorConfig(4, emptyStringList)
        val config5 = ExtractorSpec.ExtractorConfig(5, emptyStringList)
        val config6 = ExtractorSpec.ExtractorConfig(6, emptyStringList)
        val config7 = ExtractorSpec.ExtractorConfig(7, emptyStringList)
        val config8 = ExtractorSpec.ExtractorConfig(8, emptyStringList)
        val config9 = ExtractorSpec.ExtractorConfig(9, emptyStringList)
        val config10 = ExtractorSpec.ExtractorConfig(10, emptyStringList)
        val config11 = ExtractorSpec.ExtractorConfig(11, emptyStringList)
        val config12 = ExtractorSpec.ExtractorConfig(12, emptyStringList)
        val config13 = ExtractorSpec.ExtractorConfig(13, emptyStringList)
        val config14 = ExtractorSpec.ExtractorConfig(14, emptyStringList)
        val config15 = ExtractorSpec.ExtractorConfig(15, emptyStringList)
        val config16 = ExtractorSpec.ExtractorConfig(16, emptyStringList)
        val config17 = ExtractorSpec.ExtractorConfig(17, emptyStringList)
        /**
         * Configs given four arguments also carry a list of permissions and an API level constant.
         * The three-argument form omits both.
         */
        val config18 = ExtractorSpec.ExtractorConfig(18, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config19 = ExtractorSpec.ExtractorConfig(19, emptyStringList)
        val config20 = ExtractorSpec.ExtractorConfig(20, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config21 = ExtractorSpec.ExtractorConfig(21, emptyStringList)
        val config22 = ExtractorSpec.ExtractorConfig(22, emptyStringList)
        val config23 = ExtractorSpec.ExtractorConfig(23, emptyStringList)
        val config24 = ExtractorSpec.ExtractorConfig(24, emptyStringList)
        val config25 = ExtractorSpec.ExtractorConfig(25, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config26 = ExtractorSpec.ExtractorConfig(26, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config27 = ExtractorSpec.ExtractorConfig(27, emptyStringList, emptyStringList, Build.VERSION_CODES.JELLY_BEAN_MR1)
        val config28 = ExtractorSpec.ExtractorConfig(28, emptyStringList, emptyStringList, Build.VERSION_CODES.M)
        val config29 = ExtractorSpec.ExtractorConfig(29, emptyStringList)
        val config30 = ExtractorSpec.ExtractorConfig(30, emptyStringList)
        val config31 = ExtractorSpec.ExtractorConfig(31, emptyStringList)
        val config32 = ExtractorSpec.ExtractorConfig(32, emptyStringList)
        val config33 = ExtractorSpec.ExtractorConfig(33, emptyStringList)
        val config34 = ExtractorSpec.ExtractorConfig(34, emptyStringList)
        val config35 = ExtractorSpec.ExtractorConfig(35, emptyStringList)
        val config36 = ExtractorSpec.ExtractorConfig(36, emptyStringList)
        val config37 = ExtractorSpec.ExtractorConfig(37, emptyStringList)
        val config38 = ExtractorSpec.ExtractorConfig(38, emptyStringList, emptyStringList, Build.VERSION_CODES.Q)
        val config39 = ExtractorSpec.ExtractorConfig(39, emptyStringList)
        val config40 = ExtractorSpec.ExtractorConfig(40, emptyStringList)
        val config41 = ExtractorSpec.ExtractorConfig(41, emptyStringList, emptyStringList, Build.VERSION_CODES.P)
        val config42 = ExtractorSpec.ExtractorConfig(42, emptyStringList, emptyStringList, Build.VERSION_CODES.LOLLIPOP)
        val config43 = ExtractorSpec.ExtractorConfig(43, emptyStringList)
        val config44 = ExtractorSpec.ExtractorConfig(44, emptyStringList)
        val config45 = ExtractorSpec.ExtractorConfig(45, emptyStringList)
        /**
         * The only config with a non-empty permission list. Its API level matches the level from
         * which fingerprintManager is set.
         */
        val config46 = ExtractorSpec.ExtractorConfig(46, emptyStringList, listOf(Manifest.permission.USE_FINGERPRINT), Build.VERSION_CODES.M)
        val config47 = ExtractorSpec.ExtractorConfig(47, emptyStringList, emptyStringList, Build.VERSION_CODES.LOLLIPOP)
    }
}
