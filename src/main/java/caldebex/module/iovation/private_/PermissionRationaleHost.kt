/*
 * Lets a screen answer the outcomes of a runtime permission request. The default rationale dialog
 * works only for a Fragment and routes the user's choice back into the checking and refusal
 * methods, so implementers supply only those three.
 */
package caldebex.module.iovation.private_

import android.Manifest
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.bravirex.metamap_sdk.R

/**
 * A screen that needs a runtime permission (a Manifest.permission name) before it can do its job:
 * it checks and requests it, and handles a refusal that may be asked again (rationale) or not.
 */
interface PermissionRationaleHost {

    fun checkPermissionAndPerformAction(permissionString: String)

    fun onPermissionDenied(vararg permissions: String)

    fun onPermissionPermanentlyDenied(permission: String)

    /**
     * Tells the user why the permission is needed; allowing asks again, declining is a refusal for
     * good.
     */
    fun onPermissionRationaleShown(permission: String) {
        // Outside a fragment, or while the fragment has no context, no dialog appears and neither
        // callback runs.
        val context = (this as? Fragment)?.context ?: return
        // Only RECORD_AUDIO gets the microphone texts, and every other permission falls back to
        // the camera texts.
        val microphone = permission == Manifest.permission.RECORD_AUDIO
        // The dialog cannot be cancelled, so it closes only through one of its buttons. Each
        // button leads to exactly one callback: asking again or a refusal for good.
        AlertDialog.Builder(context)
            .setTitle(if (microphone) R.string.metamap_AllowMicrophoneMobile_title else R.string.metamap_AllowCameraMobile_title)
            .setMessage(if (microphone) R.string.metamap_AllowMicrophoneMobile_description else R.string.metamap_AllowCameraMobile_description)
            .setPositiveButton(R.string.metamap_label_try_again) { _, _ -> checkPermissionAndPerformAction(permission) }
            .setNegativeButton(R.string.metamap_label_close) { _, _ -> onPermissionPermanentlyDenied(permission) }
            .setCancelable(false)
            .show()
    }
}
