/*
 * Splits the device signals into small serializable classes, one per signal group, that
 * DeviceSignalsRequest nests. Most sizes and counts are carried as String, so their format is
 * decided wherever the values are built.
 */
package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

// The device signals of a verification, as sent on /sdk-stats (one class per group of signals).

@Serializable
data class DeviceData(
    val manufacturer: String,
    val model: String,
    val androidId: String?,
    val isEmulator: Boolean,
    val deviceName: String?,
)

/**
 * Width, height and density are strings, so the code that builds them decides units and format.
 */
@Serializable
data class ScreenData(val width: String, val height: String, val density: String)

@Serializable
data class HardwareData(
    val osVersion: String,
    val cpuArchitecture: String?,
    val cpuCores: String,
    val osName: String,
    val totalMemory: String?,
    val kernelVersion: String?,
)

@Serializable
data class NetworkData(val isCellularConnected: Boolean, val isWifiConnected: Boolean)

/**
 * batteryLevel is the only Int field in these classes and may be null; chargingStatus is a String.
 */
@Serializable
data class BatteryData(val chargingStatus: String, val batteryLevel: Int?)

/**
 * All three sizes are nullable strings, and usedSpace is its own field, not computed from the
 * other two here.
 */
@Serializable
data class DiscData(val totalSpace: String?, val freeSpace: String?, val usedSpace: String?)

@Serializable
data class CarrierData(val carrierName: String?, val simCountryIso: String?, val isSipPhone: Boolean)

/**
 * Country, currency and measurement system are nullable; language and both time-zone fields are
 * always present.
 */
@Serializable
data class LocalData(
    val countryIso: String?,
    val language: String,
    val timeZoneId: String,
    val timeZoneName: String,
    val currencyCode: String?,
    val currencySymbol: String?,
    val isSiMeasurementSystem: Boolean?,
)

@Serializable
data class SensorsData(
    val hasAccelerometer: Boolean,
    val hasGyroscope: Boolean,
    val hasMagnetometer: Boolean,
    val hasApi24Sensor: Boolean,
)

@Serializable
data class BlueToothData(val isBluetoothEnabled: Boolean)

@Serializable
data class AudioData(val volume: String)
