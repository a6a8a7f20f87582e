/*
 * Builds a Wi-Fi configuration extractor one field at a time. Each with* method hands addField a
 * companion config and a lambda that turns a WifiConfiguration into a string, then returns the
 * builder so calls can be chained. The extractor property wraps the fields collected so far,
 * together with the permission helper, in a new WifiExtractor, so all fields must be added before
 * it is read. Every lambda returns null for a null configuration, and every config gets
 * ACCESS_WIFI_STATE as its third argument.
 */
package caldebex.private_

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.os.Build
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.module.iovation.private_.ExtractorBuilder
import caldebex.module.iovation.private_.ExtractorConfigs
import caldebex.module.iovation.private_.WifiExtractor
import java.security.MessageDigest

internal class WifiConfigurationCollector : ExtractorBuilder<WifiConfiguration> {

	private val permissionHelper: IPermissionHelper

	internal constructor(context: Context, permissionHelper: IPermissionHelper) : super(context) {
		this.permissionHelper = permissionHelper
	}

	/**
	 * A new extractor is built on each read, from the fields present at that moment.
	 */
	override val extractor: IExtractor
		get() = WifiExtractor(context, permissionHelper, fields)

	fun withPskPresence(): WifiConfigurationCollector {
		addField(pskField) { config ->
			if (config == null) {
				return@addField null
			}
			// Gives "1" when a pre-shared key is set and "0" when it is null or empty.
			if (config.preSharedKey.isNullOrEmpty()) 0.toString() else 1.toString()
		}

		return this
	}


	fun withHiddenSsid(): WifiConfigurationCollector {
		addField(hiddenSsidField) { obj -> obj?.hiddenSSID?.toString() }

		return this
	}


	/**
	 * This field's config carries Build.VERSION_CODES.O, and lint's NewApi check is suppressed for
	 * the isHomeProviderNetwork call.
	 */
	@SuppressLint("NewApi")
	fun withHomeProvider(): WifiConfigurationCollector {
		addField(homeProviderField) { obj -> obj?.isHomeProviderNetwork?.toString() }

		return this
	}


	/**
	 * Same pattern with Build.VERSION_CODES.M for the isPasspoint call.
	 */
	@SuppressLint("NewApi")
	fun withPasspoint(): WifiConfigurationCollector {
		addField(passpointField) { obj -> obj?.isPasspoint()?.toString() }

		return this
	}


	fun withSsidHash(): WifiConfigurationCollector {
		// MD5 hex digest of the SSID; null when there is no SSID or hashing fails
		addField(ssidHashField) { conf->
			 conf?.SSID?.let {
				// Any exception is swallowed, and control falls through to the null below.
				try {
					val m = MessageDigest.getInstance("MD5")
					// toByteArray encodes the SSID as UTF-8.
					m.update(it.toByteArray())
					val digest = m.digest()
					val builder = StringBuilder()

					for (byte in digest) {
						// Masking with 0xFF maps signed bytes to 0..255, so -1 becomes "ff"; the
						// loop pads single digits, so 0x0a gives "0a", and the 16 digest bytes
						// give 32 characters.
						var hex = Integer.toHexString(byte.toInt() and 0xFF)
						while (hex.length < 2) {
							hex = "0$hex"
						}
						builder.append(hex)
					}
					return@addField builder.toString()
				} catch (ignored: Exception) {}
			}
			null
		}

		return this
	}


	fun withStatus(): WifiConfigurationCollector {
		addField(statusField) { obj -> obj?.status?.toString() }

		return this
	}

	companion object {

		/**
		 * Both lists are shared by every config, and the first one is always empty.
		 */
		private val noPermissions: List<String> = listOf()
		private val wifiStatePermissions: List<String> = listOf(Manifest.permission.ACCESS_WIFI_STATE)

		// Configs created here are not used by any builder method
		init {
			// Companion initializers and init blocks run top to bottom, so the configs are
			// constructed in id order from 1 to 15.
			ExtractorConfigs.ExtractorConfig(1, noPermissions, wifiStatePermissions)
			ExtractorConfigs.ExtractorConfig(2, noPermissions, wifiStatePermissions, Build.VERSION_CODES.LOLLIPOP)
			ExtractorConfigs.ExtractorConfig(3, noPermissions, wifiStatePermissions)
		}

		private val hiddenSsidField = ExtractorConfigs.ExtractorConfig(4, noPermissions, wifiStatePermissions)
		/**
		 * A fourth argument, an API level constant, appears only on ids 2, 5, 13 and 14.
		 */
		private val homeProviderField = ExtractorConfigs.ExtractorConfig(5, noPermissions, wifiStatePermissions, Build.VERSION_CODES.O)

		init {
			ExtractorConfigs.ExtractorConfig(6, noPermissions, wifiStatePermissions)
			ExtractorConfigs.ExtractorConfig(7, noPermissions, wifiStatePermissions)
			ExtractorConfigs.ExtractorConfig(8, noPermissions, wifiStatePermissions)
			ExtractorConfigs.ExtractorConfig(9, noPermissions, wifiStatePermissions)
			ExtractorConfigs.ExtractorConfig(10, noPermissions, wifiStatePermissions)
		}

		private val pskField = ExtractorConfigs.ExtractorConfig(11, noPermissions, wifiStatePermissions)
		private val statusField = ExtractorConfigs.ExtractorConfig(12, noPermissions, wifiStatePermissions)
		private val passpointField = ExtractorConfigs.ExtractorConfig(13, noPermissions, wifiStatePermissions, Build.VERSION_CODES.M)

		init {
			ExtractorConfigs.ExtractorConfig(14, noPermissions, wifiStatePermissions, Build.VERSION_CODES.M)
		}

		private val ssidHashField = ExtractorConfigs.ExtractorConfig(15, noPermissions, wifiStatePermissions)
	}

}
