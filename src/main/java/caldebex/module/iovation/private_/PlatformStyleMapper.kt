package caldebex.module.iovation.private_

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object PlatformStyleMapper {
    /**
     * Delegates entirely to mutableIntStateOf; no mapping happens here.
     */
    fun toPlatformStyle(value: Int): MutableIntState = mutableIntStateOf(value)
}
