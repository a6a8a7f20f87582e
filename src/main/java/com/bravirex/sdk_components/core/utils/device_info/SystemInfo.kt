/*
 * Reads screen, CPU, memory, kernel, name and volume values straight from Android on each property
 * access; only the AudioManager lookup is cached, so the other values track the device's current
 * state.
 */
package com.bravirex.sdk_components.core.utils.device_info

import android.app.ActivityManager
import android.app.Application
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Screen, hardware and audio values of the device.
 */
internal class SystemInfo(private val application: Application) {

    /**
     * A getter, so a rotation or configuration change shows up on the next read; width and height
     * swap with orientation.
     */
    private val displayMetrics get() = application.resources.displayMetrics

    /**
     * Looked up once, on the first read of mediaVolume; it is null when the service is missing.
     */
    private val audioManager by lazy {
        ContextCompat.getSystemService(application, AudioManager::class.java)
    }

    /** In pixels. */
    val screenWidth: Int get() = displayMetrics.widthPixels

    val screenHeight: Int get() = displayMetrics.heightPixels

    /**
     * The density bucket in dots per inch, for example 160 for mdpi or 480 for xxhdpi.
     */
    val screenDensityDpi: Int get() = displayMetrics.densityDpi

    /** The preferred ABI, e.g. arm64-v8a. */
    val cpuArchitecture: String get() = Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown"

    /** Total RAM in bytes. */
    val totalMemory: String
        get() = ActivityManager.MemoryInfo().also {
            // If the ActivityManager is missing, getMemoryInfo never runs and totalMem keeps its
            // default 0, so the result is "0".
            ContextCompat.getSystemService(application, ActivityManager::class.java)?.getMemoryInfo(it)
        }.totalMem.toString()

    /**
     * Null when the property is unset.
     */
    val kernelVersion: String? get() = System.getProperty("os.version")

    /**
     * The name the user gave the device; Settings.Global.DEVICE_NAME needs API 25, so older devices
     * give null.
     */
    val deviceName: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Null when the setting is absent.
            Settings.Global.getString(application.contentResolver, Settings.Global.DEVICE_NAME)
        } else {
            null
        }

    /** Media stream volume, 0 when there is no audio service. */
    val mediaVolume: Int get() = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
}
