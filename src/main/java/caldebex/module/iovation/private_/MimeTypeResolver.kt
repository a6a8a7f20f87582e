/*
 * Looks up a file's MIME type from its extension in the platform MimeTypeMap.
 */
package caldebex.module.iovation.private_

import android.webkit.MimeTypeMap

/**
 * The MIME type of a file from its extension, or null when the system does not know it.
 */
object MimeTypeResolver {
    fun getMimeType(path: String): String? {
        // When the URL parser finds no extension, the text after the last dot is used instead.
        val extension = MimeTypeMap.getFileExtensionFromUrl(path).ifEmpty { path.substringAfterLast('.', "") }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
    }
}
