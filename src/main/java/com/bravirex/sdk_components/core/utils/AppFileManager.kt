/*
 * Keeps app files in a metaMapData folder under the app's files directory. saveBitmap writes a PNG
 * into that folder, getDataDir creates the folder on demand and returns it, and cleanDataDir
 * deletes the folder and its contents on a background coroutine.
 */
package com.bravirex.sdk_components.core.utils

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

internal object AppFileManager {

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * TODO
     * think about file name provided - does it always be just name of the file without path ?
     * */
    fun saveBitmap(bitmap: Bitmap, fileName: String, context: Context): File? {
        return try {
            // getDataDir runs first, so the folder exists before the stream opens; any exception
            // prints its trace and returns null instead of a File.
            File("${getDataDir(context)}/$fileName").also { file ->
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun deleteFile(path: String) {
        File(path).delete()
    }

    /**
     * mkdir creates only this one level and returns false when the folder already exists; the
     * result is ignored, so repeated calls just return the same folder.
     */
    internal fun getDataDir(context: Context): File =
        File("${context.filesDir}/metaMapData").also { it.mkdir() }

    internal fun cleanDataDir(context: Context) {
        // Deletion runs on Dispatchers.Default and this call returns before it finishes, so files
        // written right after this call can be removed along with the folder.
        scope.launch {
            File("${context.filesDir}/metaMapData").run {
                if (exists()) deleteRecursively()
            }
        }
    }
}
