/*
 * Runs the runtime location-permission flow for a Fragment and offers a few device helpers.
 * requestLocationPermission registers a launcher whose Boolean result onPermissionResult routes to
 * one of three callbacks, and the caller launches it later. toggleLoadingDialog shows or dismisses
 * a blocking dialog built by showLocationDialog. The caller must keep the Dialog it returns and
 * pass it back on the next call. The object holds no fields, so the other members only read build,
 * permission, GPS and clock state.
 */
package caldebex.module.iovation.private_

import com.bravirex.metamap_sdk.R

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableStateFlow

object LocationPermissionHelper {

    /**
     * A grant is checked first, and a denial with no rationale to show is treated as never ask
     * again.
     */
    private fun onPermissionResult(
        handleGranted: (String) -> Unit,
        permission: String,
        fragment: Fragment,
        handleDeny: (String) -> Unit,
        handleNeverAskAgain: (String) -> Unit,
        isGranted: Boolean
    ) {
        when {
            isGranted -> handleGranted(permission)
            // A rationale can still be shown, so the user only denied this time
            ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), permission) -> {
                handleDeny(permission)
            }

            else -> handleNeverAskAgain(permission)
        }
    }

    /**
     * With a null root, the layout's own root params are ignored. The dialog blocks back presses
     * and outside taps, and its transparent window lets only the layout draw.
     */
    private fun showLocationDialog(fragment: Fragment): Dialog {
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setView(fragment.layoutInflater.inflate(R.layout.metamap_location_fetching_dialog, null))
        return builder.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    /**
     * This must run before the fragment is started, as registerForActivityResult requires. Launch
     * the returned launcher with the permission to start the request.
     */
    fun requestLocationPermission(
        fragment: Fragment,
        permission: String,
        handleGranted: (String) -> Unit,
        handleDeny: (String) -> Unit,
        handleNeverAskAgain: (String) -> Unit
    ): ActivityResultLauncher<String> =
        fragment.registerForActivityResult(PermissionRequestContract()) { isGranted ->
            onPermissionResult(
                handleGranted = handleGranted,
                permission = permission,
                fragment = fragment,
                handleDeny = handleDeny,
                handleNeverAskAgain = handleNeverAskAgain,
                isGranted = isGranted
            )
        }

    /**
     * Finds the VERSION_CODES field whose int equals SDK_INT, so 33 gives TIRAMISU. No match, or
     * any reflection error, yields UNKNOWN.
     */
    fun getAndroidVersionName(): String = try {
        val codename = Build.VERSION_CODES::class
            .java
            .fields
            .find { it.getInt(Build.VERSION_CODES::class.java) == Build.VERSION.SDK_INT }
            ?.name
        codename?.toString() ?: "UNKNOWN"
    } catch (_: Exception) {
        "UNKNOWN"
    }

    /**
     * Hiding returns the same dismissed dialog, so a later show sees that it is not showing and
     * builds a new one.
     */
    fun toggleLoadingDialog(fragment: Fragment, dialog: Dialog?, show: Boolean): Dialog? =
        when {
            show -> if (dialog?.isShowing != true) showLocationDialog(fragment) else dialog
            else -> {
                dialog?.dismiss()
                dialog
            }
        }

    fun getAndroidVersion(): String = getAndroidVersionName()

    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * Below API 23, permissions are granted at install, so this returns true. Only fine location
     * is checked.
     */
    fun isLocationPermissionGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Points the settings intent at this app's own package through a package URI.
     */
    fun openAppSettings(fragment: Fragment) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", fragment.requireContext().packageName, null)
        intent.data = uri
        fragment.startActivity(intent)
    }

    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Any exception from the manager is reported as GPS being off.
     */
    fun isGpsEnabled(manager: LocationManager) = try {
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    } catch (_: Exception) {
        false
    }

    /**
     * e.g. 30 gives 30000.
     */
    fun toMillis(seconds: Int): Long = seconds * 1000L

    /**
     * Writes only when the new value differs by equals.
     */
    fun <T> setIfChanged(holder: MutableStateFlow<T>, value: T) {
        if (holder.value != value) {
            holder.value = value
        }
    }
}
