/*
 * Connects file picking and camera capture to activity result launchers. Screens expose their
 * launchers through the two owner interfaces, FilePickerContract builds the picker intent, and
 * createTmpImageUri gives the camera app a target Uri. The MIME types set on the contract stay
 * until they are set again, so set them before launching.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import com.bravirex.sdk_components.core.utils.AppFileManager
import java.io.File

/** A screen that lets the user pick a file (launchItemPicker, copyContentToCache). */
interface ItemPickLauncherOwner {
    val itemPickResultLauncher: ActivityResultLauncher<String>
}

/** A screen that takes a photo with the system camera app (launchTakePhoto). */
interface TakePhotoLauncherOwner {
    var latestTmpUri: Uri?
    val takePhotoResultLauncher: ActivityResultLauncher<Uri>
}

/**
 * The system picker for an openable file of the MIME types set on the contract (all files until
 * set); the launch input is a fallback type only, so that it does not narrow what was set. The
 * result is the picked content's Uri, or null when the user picked nothing.
 */
class FilePickerContract : ActivityResultContract<String, Uri?>() {

    private var mimeTypes: Array<String> = emptyArray()

    fun setMimeTypes(types: Array<String>) {
        mimeTypes = types
    }

    override fun createIntent(context: Context, input: String): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (mimeTypes.size == 1) mimeTypes[0] else if (mimeTypes.isEmpty()) input else "*/*")
            .apply { if (mimeTypes.size > 1) putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes) }

    /**
     * A cancelled pick or a missing intent gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent?.takeIf { resultCode == android.app.Activity.RESULT_OK }?.data
}

/** The authority of the SDK's FileProvider (MetamapFileProvider in the manifest). */
const val FILE_PROVIDER_AUTHORITY = "com.bravirex.metamap_sdk.metamap.fileprovider"

/** A content Uri of a new temporary image file in the data folder, for the camera app to write. */
fun createTmpImageUri(context: Context): Uri {
    // The file is not created here, only named. FileProvider throws IllegalArgumentException if
    // the data folder lies outside the provider's configured paths.
    val file = File(AppFileManager.getDataDir(context), "temp_${System.currentTimeMillis()}.jpg")
    return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
}
