package caldebex.module.iovation.private_

import androidx.camera.core.AspectRatio
import androidx.camera.video.Quality

// The video camera's names: its preview's aspect ratio.

/** The preview's aspect ratio for the recording quality: 4:3 for SD, 16:9 for the others. */
fun previewTargetFor(quality: Quality): Int =
    if (quality == Quality.SD) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9
