/*
 * Collects one ElementArray per device sensor, holding one value per configured field in field
 * order. A field whose reader throws adds an error to that array instead of a value, so the
 * remaining fields are still read; a field without a reader adds a null value.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import caldebex.internal.v1.model.ElementArray
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ElementPrimitive

/**
 * Sensor extractor.
 */
class SensorElementExtractor(
    val context: Context,
    val fields: List<ExtractorConfigs.ExtractorConfig>,
) : ElementExtractor() {

    override val extractorName = "Sensor"

    override fun collectElements(): List<ElementBase> {
        val elements = mutableListOf<ElementBase>()

        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // TYPE_ALL returns sensors of every type; with none, the result is an empty list.
        val sensors = manager.getSensorList(Sensor.TYPE_ALL)

        for (sensor in sensors) {
            elements.add(
                ElementArray().apply {
                    fields.forEach { field ->
                        try {
                            val value = field.valueReader?.invoke(sensor)
                            add(ElementPrimitive(value))
                        } catch (e: Exception) {
                            addError(e)
                        }
                    }
                },
            )
        }

        return elements
    }
}
