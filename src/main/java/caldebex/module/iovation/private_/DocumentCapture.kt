/*
 * Holds the camera permission rationale as a default interface method and a brightness-based
 * document detector. analyze runs on each camera frame and records the found box in lastBox;
 * transform later crops a captured bitmap with that box. transform therefore crops only if the
 * latest analyzed frame held a document, and otherwise returns the picture unchanged. lastBox is
 * volatile because the analyzer and the capture code can run on different threads.
 */
package caldebex.module.iovation.private_

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.fragment.app.Fragment
import kotlin.math.max
import kotlin.math.min

// The photo camera's names: the permission rationale and the document edge detection of smart
// capture.

/** A camera screen: it opens the camera once the permission is granted, and explains a refusal. */
interface PermissionRationaleListener {

    fun checkPermissionAndOpenCamera()

    /** Tells the user why the camera is needed; allowing asks again. */
    fun onPermissionRationaleShown() {
        // Only a Fragment with an attached context shows the dialog; any other implementer returns
        // without showing anything.
        val context = (this as? Fragment)?.context ?: return
        androidx.appcompat.app.AlertDialog.Builder(context)
            .setTitle(R.string.metamap_AllowCameraMobile_title)
            .setMessage(R.string.metamap_AllowCameraMobile_description)
            .setPositiveButton(R.string.metamap_label_try_again) { _, _ -> checkPermissionAndOpenCamera() }
            .setNegativeButton(R.string.metamap_label_close, null)
            .show()
    }
}

/** A document found in a camera frame: its corners in frame pixels, the frame's size and rotation. */
class DocumentDetectionResult(val corners: List<PointF>, val size: Size, val rotation: Int) {
    /**
     * analyze builds results with either four corners or none, so this is false exactly for the
     * empty list.
     */
    fun isDetected() = corners.size == 4
}

/**
 * Smart capture's document detector: a document is the bright area that stands out from the
 * frame's border in the luminance plane; transform crops a captured picture to it.
 */
class DocumentEdgeDetector {

    /** The last document found, as fractions of the frame (left, top, right, bottom). */
    @Volatile
    private var lastBox: FloatArray? = null

    fun analyze(image: ImageProxy): DocumentDetectionResult? {
        // Reads the first plane as luminance bytes.
        val plane = image.planes.firstOrNull() ?: return null
        val buffer = plane.buffer
        val w = image.width
        val h = image.height
        // Samples a grid: a 1280x720 frame gives 720/90 = 8, so every 8th pixel; frames under 180
        // px on the short side sample every pixel.
        val step = max(1, min(w, h) / 90)
        // Indexes through the row and pixel strides; the mask turns the signed byte into 0..255.
        fun lum(x: Int, y: Int) = buffer.get(y * plane.rowStride + x * plane.pixelStride).toInt() and 0xFF
        var border = 0L
        var count = 0
        for (x in 0 until w step step) { border += lum(x, 0) + lum(x, h - 1); count += 2 }
        for (y in 0 until h step step) { border += lum(0, y) + lum(w - 1, y); count += 2 }
        // Example: a border averaging 60 gives a threshold of 100, so only pixels brighter than
        // 100 count as document.
        val threshold = border / max(count, 1) + 40
        // The bounds start inverted so the first hit sets them; right stays -1 when no pixel
        // passes.
        var left = w; var top = h; var right = -1; var bottom = -1
        for (y in 0 until h step step) for (x in 0 until w step step) {
            if (lum(x, y) > threshold) {
                left = min(left, x); right = max(right, x); top = min(top, y); bottom = max(bottom, y)
            }
        }
        val size = Size(w, h)
        val rotation = image.imageInfo.rotationDegrees
        // The fraction of the frame covered by the bright box: 800x450 in 1280x720 is about 0.39.
        val area = (right - left).toFloat() * (bottom - top) / (w.toFloat() * h)
        // No hit, under 20% or over 95% of the frame counts as no document; clearing lastBox makes
        // transform return the picture uncropped.
        if (right < 0 || area < 0.2f || area > 0.95f) {
            lastBox = null
            return DocumentDetectionResult(emptyList(), size, rotation)
        }
        // Stored as fractions so transform can apply the box to a picture of a different
        // resolution.
        lastBox = floatArrayOf(left / w.toFloat(), top / h.toFloat(), right / w.toFloat(), bottom / h.toFloat())
        // Corners run clockwise from top-left in unrotated frame pixels; the rotation is reported
        // separately.
        val corners = listOf(
            PointF(left.toFloat(), top.toFloat()), PointF(right.toFloat(), top.toFloat()),
            PointF(right.toFloat(), bottom.toFloat()), PointF(left.toFloat(), bottom.toFloat()),
        )
        return DocumentDetectionResult(corners, size, rotation)
    }

    /** The picture cropped to the last document found (scaled by w and h, widened by cropPadding). */
    fun transform(bmpOriginal: Bitmap, w: Float, h: Float, cropPadding: Int): Bitmap? {
        // With no recorded box the original bitmap comes back, never null.
        val box = lastBox ?: return bmpOriginal
        val bw = bmpOriginal.width * w
        val bh = bmpOriginal.height * h
        // Example: box left 0.1 on a 1000 px wide bitmap with w = 1 and cropPadding 20 gives 100 -
        // 20 = 80.
        val left = (box[0] * bw - cropPadding).toInt().coerceIn(0, bmpOriginal.width - 1)
        val top = (box[1] * bh - cropPadding).toInt().coerceIn(0, bmpOriginal.height - 1)
        // Coercing from left + 1 and top + 1 keeps the crop at least one pixel wide and tall.
        val right = (box[2] * bw + cropPadding).toInt().coerceIn(left + 1, bmpOriginal.width)
        val bottom = (box[3] * bh + cropPadding).toInt().coerceIn(top + 1, bmpOriginal.height)
        return Bitmap.createBitmap(bmpOriginal, left, top, right - left, bottom - top)
    }
}

/** Makes smart capture's document detector. */
object SmartCaptureProvider {
    /**
     * Always returns a detector despite the nullable type.
     */
    fun createSmartCaptureProvider(): DocumentEdgeDetector? = DocumentEdgeDetector()
}

/**
 * The document capture settings: smart capture (automatic capture of a detected document, with
 * the type's outline only as a preview) and hidden outlines. The flow's configuration carries
 * neither, so capture is manual with outlines shown.
 */
class CaptureSettings(val isShowOnlyPreview: Boolean = false, val hideOverlays: Boolean = false) {
    /**
     * Reads hideOverlays directly.
     */
    fun isOverlayHidden() = hideOverlays
}
