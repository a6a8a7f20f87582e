/*
 * Builds a per-sensor extractor whose fields are registered through chained collect calls. Each
 * call pairs a config from the companion with a lambda that renders one sensor property as text,
 * and the lambda gives null for a null sensor. The configs hold an integer, two shared empty lists
 * and, for some of them, an Android version code. Reading the extractor property hands the
 * accumulated fields to a new element extractor.
 */
package caldebex.private_

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.os.Build
import caldebex.internal.v1.contract.IExtractor
import caldebex.module.iovation.private_.ExtractorBuilder
import caldebex.module.iovation.private_.ExtractorConfigs.ExtractorConfig
import caldebex.module.iovation.private_.SensorElementExtractor

class SensorCollector(context: Context) : ExtractorBuilder<Sensor>(context) {
    companion object {
        val EMPTY_LIST: List<String> = listOf()
        val stringTypeSpec: ExtractorConfig =
            ExtractorConfig(1, EMPTY_LIST, EMPTY_LIST, Build.VERSION_CODES.KITKAT_WATCH)
        val fifoMaxEventCountSpec: ExtractorConfig =
            ExtractorConfig(2, EMPTY_LIST, EMPTY_LIST, Build.VERSION_CODES.KITKAT)
        val powerSpec: ExtractorConfig

        init {
            ExtractorConfig(3, EMPTY_LIST, EMPTY_LIST, Build.VERSION_CODES.KITKAT)
            powerSpec = ExtractorConfig(4, EMPTY_LIST, EMPTY_LIST)
            ExtractorConfig(5, EMPTY_LIST, EMPTY_LIST)
            ExtractorConfig(6, EMPTY_LIST, EMPTY_LIST, Build.VERSION_CODES.N)
            ExtractorConfig(7, EMPTY_LIST, EMPTY_LIST, Build.VERSION_CODES.LOLLIPOP)
        }
    }

    /**
     * A new extractor is created on each read from the current fields, so fields must be added
     * before it is read.
     */
    override val extractor: IExtractor get() = SensorElementExtractor(context, fields)
    /**
     * Sensor.getFifoMaxEventCount needs API 19, and the lint check is suppressed here. The spec
     * passed with it carries the KITKAT code.
     */
    @SuppressLint("NewApi")
    fun collectFifoMaxEventCount(): SensorCollector {
        addField(
            fifoMaxEventCountSpec
        ) { sensor -> sensor?.fifoMaxEventCount?.toString() }
        return this
    }
    fun collectPower(): SensorCollector {
        // Power is the sensor's current draw in milliamps, rendered as text.
        addField(powerSpec) { sensor -> sensor?.power?.toString() }
        return this
    }
    fun collectStringType(): SensorCollector {
        // stringType is already text, so it is passed through unchanged.
        addField(stringTypeSpec) { sensor -> sensor?.stringType }
        return this
    }
}
