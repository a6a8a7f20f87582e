/*
 * Gives the document camera screen names for image helpers defined elsewhere in the package. Most
 * are thin forwards that fill in defaults such as the jpg extension or the PDF flag. tempPath
 * finds the camera app's output by name prefix in the data folder. The extension functions adapt
 * ImageView and the camera overlay to the names that callers use.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bravirex.sdk_components.widget.document.DocumentCameraOverlay
import com.bravirex.sdk_components.core.utils.AppFileManager
import java.io.File

// The document camera's names for the image steps of DocumentImages.kt.

fun File.fileExtension() = extension

object ImageFiles {
    /** The newest file in the data folder whose name starts with prefix (the camera app's output). */
    fun tempPath(context: Context, prefix: String): String {
        val dir = AppFileManager.getDataDir(context)
        // listFiles gives null when the folder can't be read, and maxByOrNull gives null when
        // nothing matches. Both cases fall back to the prefix plus .jpg.
        return dir.listFiles { file -> file.name.startsWith(prefix) }?.maxByOrNull { it.lastModified() }?.path
            ?: File(dir, "$prefix.jpg").path
    }

    fun processImage(path: String?, fileName: String): BitmapResult =
        path?.let { decodeBitmap(it, ProcessingOptions(fileName, File(it).isPdf())) } ?: BitmapResult.DecodingError()

    fun documentImageFileName(documentId: String) = documentFileName(documentId, "jpg")

    fun documentFileName(documentId: String, extension: String?) =
        caldebex.module.iovation.private_.documentFileName(documentId, extension)

    fun newFileName(context: Context) = createImageFilePath(context)

    fun saveBitmap(bitmap: Bitmap, sourcePath: String?, targetPath: String) =
        caldebex.module.iovation.private_.saveBitmap(bitmap, sourcePath.orEmpty(), targetPath)

    /** The picked file made ready as an image in the data folder (a PDF's first page). */
    fun copyFile(context: Context, file: File, fileName: String): PathResult =
        prepareImage(context, file, ProcessingOptions(fileName, file.isPdf()))
}

/** Shows the image file at path (nothing for a null path). */
fun android.widget.ImageView.setImagePath(path: String?) = loadImage(path?.let { File(it) })

/** The error screen's data for this error. */
fun com.bravirex.sdk_components.common.models.clean.MediaVerificationError.toErrorData(context: Context) =
    MediaErrorMapper.map(this, context)

object ImageLoader {
    // Data that is not a String becomes null and so shows nothing.
    fun load(view: android.widget.ImageView, data: Any?) = view.setImagePath(data as? String)
}

// The overlay's properties under the setter names the camera screen calls.
internal fun DocumentCameraOverlay.setDocumentPreviewImage(drawable: Drawable?) {
    documentPreviewImage = drawable
}

internal fun DocumentCameraOverlay.setShowOnlyPreviewImage(showOnly: Boolean) {
    showOnlyPreviewImage = showOnly
}
