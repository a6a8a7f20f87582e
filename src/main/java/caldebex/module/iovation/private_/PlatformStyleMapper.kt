package caldebex.module.iovation.private_

import androidx.compose.runtime.ActualAndroid_androidKt

internal object PlatformStyleMapper {
    /**
     * Delegates entirely to ActualAndroid_androidKt.b; no mapping happens here.
     */
    fun toPlatformStyle(value: Int): PlatformStyle = ActualAndroid_androidKt.b(value)
}
