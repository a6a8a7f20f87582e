/*
 * Answers yes-or-no questions about sensor hardware by asking SensorManager for the default sensor
 * of each type; a null default means the device lacks that type. The manager is fetched lazily on
 * the first query and reused after that.
 */
package com.bravirex.sdk_components.core.utils.device_info

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build

/**
 * Provides information about device sensors
 */
internal class SensorInfo(private val application: Application) {

    private val sensorManager by lazy {
        application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    fun hasMotionDetectSensor(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // TYPE_MOTION_DETECT exists only from Android N, so older versions report false
            // without querying.
            sensorManager.getDefaultSensor(Sensor.TYPE_MOTION_DETECT) != null
        } else {
            false
        }
    }

    /**
     * @return whether device has Accelerometer
     */
    fun hasAccelerometer(): Boolean =
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null

    /**
     * @return whether device has Gyroscope
     */
    fun hasGyroscope(): Boolean =
        sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null

    /**
     * @return whether device has Magnetometer
     */
    fun hasMagnetometer(): Boolean =
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
}
