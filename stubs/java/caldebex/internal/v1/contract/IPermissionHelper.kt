// Stand-in for the host's contract (outside code that loads the device-signal module).
package caldebex.internal.v1.contract

interface IPermissionHelper {
    /** The permissions the app declares. */
    fun requestedPermissions(): List<String>

    fun isPermissionGranted(permission: String): Boolean
}
