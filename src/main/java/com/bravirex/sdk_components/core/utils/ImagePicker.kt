/*
 * Helpers for fragments that own activity-result launchers. launchItemPicker opens a picker for
 * images. launchTakePhoto stores a new temporary URI in latestTmpUri and launches the camera with
 * it. copyContentToCache copies a picked content URI into the metaMapData folder, so later steps
 * work with a plain File. handleCameraError reuses the photo launch path.
 */
package com.bravirex.sdk_components.core.utils

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import caldebex.module.iovation.private_.ItemPickLauncherOwner
import caldebex.module.iovation.private_.TakePhotoLauncherOwner
import caldebex.module.iovation.private_.createTmpImageUri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on Dispatchers.Default and returns null when the resolver gives no stream or when anything
 * throws, including requireContext after the fragment is detached.
 */
internal suspend fun <T> T.copyContentToCache(contentUri: Uri): File? where T : Fragment, T : ItemPickLauncherOwner =
    withContext(Dispatchers.Default) {
        try {
            requireContext().let {
                val inputStream = it.contentResolver.openInputStream(contentUri)
                    ?: return@withContext null
                inputStream.use { stream ->
                    val map = MimeTypeMap.getSingleton()
                    // The extension comes from the content's MIME type, for example image/png
                    // gives png.
                    val ext = map.getExtensionFromMimeType(it.contentResolver.getType(contentUri))
                    // The millisecond timestamp prefix keeps successive copies in the shared data
                    // folder under different names.
                    val file = File("${AppFileManager.getDataDir(it).path}/${System.currentTimeMillis()}_temp_image.$ext")

                    // readBytes loads the whole content into memory before it is written out.
                    file.writeBytes(stream.readBytes())

                    file
                }
            }
        } catch (e: Exception) {
            return@withContext null
        }
    }

internal fun <T> T.launchTakePhoto() where T : Fragment, T : TakePhotoLauncherOwner {
    context?.let {
        // The new URI is stored before the launch, and the launch passes that stored value;
        // without an attached context nothing is launched.
        latestTmpUri = createTmpImageUri(it)
        takePhotoResultLauncher.launch(
            latestTmpUri!!,
        )
    }
}

/**
 * Images are the fallback type: a contract with MIME types of its own (FilePickerContract) keeps those.
 */
internal fun <T> T.launchItemPicker() where T : Fragment, T : ItemPickLauncherOwner {
    itemPickResultLauncher.launch(
        "image/*",
    )
}

/** When the in-app camera fails, the photo is taken with the system camera app instead. */
internal fun <T> handleCameraError(fragment: T) where T : Fragment, T : TakePhotoLauncherOwner = fragment.launchTakePhoto()
