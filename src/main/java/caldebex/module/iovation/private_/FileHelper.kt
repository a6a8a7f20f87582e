/*
 * Both helpers delegate to Kotlin's File extensions and add no error handling of their own.
 */
package caldebex.module.iovation.private_

import java.io.File

/** Small file chores of the e-sign step: writing a downloaded document, clearing its folder. */
internal object FileHelper {
    /** Deletes everything inside [directory], keeping the folder itself. */
    fun clearDirectory(directory: File) {
        // listFiles gives null for a missing folder, so nothing happens then. Failed deletions are
        // ignored.
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun writeBytes(file: File, bytes: ByteArray) = file.writeBytes(bytes)
}
