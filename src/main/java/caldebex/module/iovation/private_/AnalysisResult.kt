package caldebex.module.iovation.private_

import android.graphics.Bitmap

/**
 * What [BitmapTransformer.analyze] makes of one camera frame: the frame as a bitmap, if it could be read.
 */
class AnalysisResult(val bitmap: Bitmap?)
