/*
 * Supports the selfie step along two paths. Saved photos go through MediaStorage, which decodes
 * them, cuts them to an oval and writes them back as JPEG. Live CameraX frames go through
 * ImageConverter, which repacks the YUV planes into NV21 and passes them through JPEG to get an
 * upright bitmap. It returns that bitmap, or the exception it caught, as a ConversionResult.
 * hasCapability lets callers probe for a camera without handling exceptions.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.media.Image
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.core.utils.AppFileManager
import java.io.ByteArrayOutputStream
import java.io.File

// The selfie camera's names: the captured photo's files and oval crop, camera frames as bitmaps
// for the face check, whether the device has a camera and the error screen's data.

/** Whether the device has the camera that the selector picks. */
fun ProcessCameraProvider.hasCapability(selector: CameraSelector): Boolean = try {
    hasCamera(selector)
} catch (e: Exception) {
    // Any exception from the query reads as no camera, so callers never need their own try.
    false
}

object MediaErrors {
    fun toErrorScreen(error: MediaVerificationError, context: Context) = MediaErrorMapper.map(error, context)
}

object MediaStorage {
    /** The file that the camera app wrote (the newest in the data folder whose name starts with prefix). */
    fun createScaledResultUri(context: Context, prefix: String): String = ImageFiles.tempPath(context, prefix)

    /** The photo at path, upright and scaled down. */
    fun createMediaUri(path: String): BitmapResult = decodeBitmap(path)

    /** A new file path for the cropped selfie in the data folder. */
    fun createCroppedFileUri(context: Context): String =
        File(AppFileManager.getDataDir(context), "selfie_${System.currentTimeMillis()}.jpg").path

    /** Saves the photo cut to the oval that fills it (white outside) as the JPEG at targetPath. */
    fun cropImageToOval(bitmap: Bitmap, sourcePath: String, targetPath: String) {
        // The output is the same size as the input, so the oval is inscribed in the photo's full
        // bounds and a non-square photo gives an ellipse.
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // The white fill must come before the clip: drawn after it, the fill would cover only the
        // oval and the corners would stay transparent.
        canvas.drawColor(Color.WHITE)
        canvas.clipPath(Path().apply { addOval(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), Path.Direction.CW) })
        canvas.drawBitmap(bitmap, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        saveBitmap(out, sourcePath, targetPath)
    }
}

/**
 * The result of ImageConverter.convert, either the bitmap or the exception that stopped it, so
 * callers branch instead of catching.
 */
sealed class ConversionResult {
    class Success(val bitmap: Bitmap) : ConversionResult()
    class Failure(val cause: Throwable) : ConversionResult()
}

/**
 * A camera frame (YUV_420_888) as an upright RGB_565 bitmap of even width, as the platform face
 * detector takes it.
 */
object ImageConverter {
    fun convert(image: Image, rotationDegrees: Int): ConversionResult = try {
        val width = image.width
        val height = image.height
        // NV21 holds a full-resolution Y plane followed by interleaved V/U at quarter resolution;
        // for 640x480 that is 307200 + 153600 = 460800 bytes.
        val nv21 = ByteArray(width * height * 3 / 2)
        val y = image.planes[0]
        // Copies Y byte by byte using rowStride and pixelStride, since the plane's buffer may pad
        // rows beyond width; the absolute get() leaves the buffer position unchanged.
        for (row in 0 until height) for (col in 0 until width) {
            nv21[row * width + col] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
        }
        val u = image.planes[1]
        val v = image.planes[2]
        // Chroma starts right after the width*height luma bytes.
        var i = width * height
        // Chroma is subsampled 2x2, so this walks half the rows and half the columns.
        for (row in 0 until height / 2) for (col in 0 until width / 2) {
            // NV21 orders each chroma pair V before U, hence plane 2 is read before plane 1.
            nv21[i++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
            nv21[i++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
        }
        val jpeg = ByteArrayOutputStream().also {
            // The quality-90 JPEG is only an intermediate step, because YuvImage can only compress
            // and BitmapFactory then decodes the result.
            YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 90, it)
        }.toByteArray()
        // If decoding yields null, the next call throws and the frame ends up as a Failure.
        val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.RGB_565
        })
        // Rotating by rotationDegrees makes the frame upright; at 90 or 270 the sides swap, so a
        // 640x480 frame becomes 480x640.
        val upright = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height,
            Matrix().apply { postRotate(rotationDegrees.toFloat()) }, true)
        // For example, a width of 481 is cut to 480 by dropping the rightmost column.
        val evenWidth = upright.width - upright.width % 2
        ConversionResult.Success(
            Bitmap.createBitmap(upright, 0, 0, evenWidth, upright.height).copy(Bitmap.Config.RGB_565, false)
        )
    } catch (e: Exception) {
        // Any exception, including out-of-range plane reads, becomes a Failure instead of
        // propagating to the caller.
        ConversionResult.Failure(e)
    }
}
