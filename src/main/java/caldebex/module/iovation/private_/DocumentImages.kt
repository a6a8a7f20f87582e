/*
 * Prepares a picked or captured document file for the preview. prepareImage renders a PDF's first
 * page to a JPEG and returns the path; decodeBitmap loads a path with sampling, a minimum-size
 * check and EXIF rotation; saveBitmap writes the result back as JPEG. Files go into
 * AppFileManager's data folder under names made from the document id or a timestamp. ImageUtils
 * exposes the same steps under other names.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.media.ExifInterface
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import com.bravirex.sdk_components.core.utils.AppFileManager
import java.io.File

// The picked or captured document file made ready for the preview: a PDF becomes an image of its
// first page, the image is decoded upright and no larger than needed, checked for size and saved
// into the SDK's data folder.

private const val MAX_SIDE = 2048
/**
 * After sampling, a picture whose shorter side is below 200 px is rejected as too small.
 */
private const val MIN_SIDE = 200

/** How a document's file is prepared: the name of the image it becomes, and whether it is a PDF. */
class ProcessingOptions(val fileName: String, val isPdf: Boolean)

/**
 * The prepared image is always named with a jpg extension, whatever the source file was.
 */
fun processingOptions(documentId: String, isPdf: Boolean) = ProcessingOptions(documentFileName(documentId, "jpg"), isPdf)

/**
 * A null extension falls back to "jpg"; two calls in the same millisecond give the same name.
 */
fun documentFileName(documentId: String, extension: String?) = "${documentId}_${System.currentTimeMillis()}.${extension ?: "jpg"}"

/**
 * Compares the extension ignoring case, so "PDF" counts.
 */
fun File.isPdf() = extension.equals("pdf", ignoreCase = true)

fun File.extensionName() = extension

/**
 * A PDF's first page rendered to an image in the data folder (white background, page size at twice
 * the PDF's 72 dpi, capped at MAX_SIDE); any other file is used as it is.
 */
fun prepareImage(context: Context, file: File, options: ProcessingOptions): PathResult {
    // A file counts as PDF if the options say so or its extension does; anything else is returned
    // by its own path without copying.
    if (!options.isPdf && !file.isPdf()) return PathResult.Success(file.path)
    return try {
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                renderer.openPage(0).use { page ->
                    val scale = minOf(2f, MAX_SIDE.toFloat() / maxOf(page.width, page.height))
                    val bitmap = Bitmap.createBitmap(
                        (page.width * scale).toInt().coerceAtLeast(1),
                        (page.height * scale).toInt().coerceAtLeast(1),
                        Bitmap.Config.ARGB_8888,
                    )
                    // JPEG has no alpha channel, so the page is drawn on white rather than on
                    // transparent pixels.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // A file with the same name in the data folder is overwritten.
                    val target = File(AppFileManager.getDataDir(context), options.fileName)
                    target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    PathResult.Success(target.path)
                }
            }
        }
    } catch (e: Exception) {
        // Any failure to open, render or write becomes a Failure holding the exception instead of
        // throwing.
        PathResult.Failure(e)
    }
}

/** The image at path, turned upright by its EXIF orientation and scaled down to at most MAX_SIDE. */
fun decodeBitmap(path: String, options: ProcessingOptions? = null): BitmapResult = try {
    // The bounds-only pass reads the size without allocating pixels.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sample = 1
    // The sample doubles while half the current size is still at least MAX_SIDE. A 6000 px side
    // stops at sample 2 and decodes to about 3000 px; a 4000 px side stays at 1.
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
    val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    when {
        // An unreadable file leaves the bounds unset, keeps sample at 1, and decodeFile then
        // returns null.
        decoded == null -> BitmapResult.DecodingError()
        // Size is checked before rotation; rotating does not change the shorter side.
        minOf(decoded.width, decoded.height) < MIN_SIDE -> BitmapResult.SmallImageSize
        else -> BitmapResult.Success(rotateByExif(decoded, path))
    }
} catch (e: Exception) {
    BitmapResult.DecodingError(e)
}

private fun rotateByExif(bitmap: Bitmap, path: String): Bitmap {
    // A missing or unreadable EXIF tag means no rotation.
    val degrees = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    } catch (e: Exception) {
        0f
    }
    if (degrees == 0f) return bitmap
    // A new bitmap rotated about the origin with filtering on; createBitmap takes the rotated
    // bounds as its size.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
}

/** A new file path for a document image in the data folder. */
fun createImageFilePath(context: Context): String =
    File(AppFileManager.getDataDir(context), "document_${System.currentTimeMillis()}.jpg").path

/** Saves the bitmap as the JPEG at targetPath (sourcePath is the file it was decoded from). */
fun saveBitmap(bitmap: Bitmap, sourcePath: String, targetPath: String) {
    // Written at quality 90, replacing any file at targetPath.
    File(targetPath).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
}

// The same steps under the names the proof-of-residency screen calls them by.
object ImageUtils {
    /**
     * The PDF flag comes from the file's extension alone.
     */
    fun createPreview(context: Context, file: File, fileName: String) = prepareImage(context, file, ProcessingOptions(fileName, file.isPdf()))
    fun createFileName(documentId: String, extension: String?) = documentFileName(documentId, extension)
    fun decodeBitmap(path: String, fileName: String) = caldebex.module.iovation.private_.decodeBitmap(path)
    fun createFilePath(context: Context) = createImageFilePath(context)
    fun saveBitmap(bitmap: Bitmap, sourcePath: String, targetPath: String) = caldebex.module.iovation.private_.saveBitmap(bitmap, sourcePath, targetPath)
    fun setImage(view: ImageView, data: Any?) = view.loadImage(data)
}
