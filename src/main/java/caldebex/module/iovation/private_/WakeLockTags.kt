package caldebex.module.iovation.private_

import android.os.PowerManager

import java.util.WeakHashMap

// Tags per wake lock; entries go away together with their wake locks.
internal object WakeLockTags {
    private val tags = WeakHashMap<PowerManager.WakeLock, String>()

    /**
     * Returns the live map, not a copy; WeakHashMap is not synchronized.
     */
    fun getTags() = tags
}
