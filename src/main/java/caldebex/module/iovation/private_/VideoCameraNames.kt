package caldebex.module.iovation.private_

import androidx.camera.core.AspectRatio
import androidx.camera.video.Quality

// The video camera's names: coroutine and activity-result types as the video camera screen imports
// them, and its preview's aspect ratio.

typealias Deferred<T> = kotlinx.coroutines.Deferred<T>
typealias StateFlow<T> = kotlinx.coroutines.flow.StateFlow<T>
typealias RequestMultiplePermissions = androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

/** The preview's aspect ratio for the recording quality: 4:3 for SD, 16:9 for the others. */
fun previewTargetFor(quality: Quality): Int =
    if (quality == Quality.SD) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9
