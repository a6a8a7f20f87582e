package caldebex.module.iovation.private_

/**
 * Nothing is returned; implementations decide how an invalid request code is reported.
 */
interface PermissionValidator {
    /**
     * Validate request permissions request code
     *
     * @param requestCode request code to validate
     */
    fun validateRequestPermissionsRequestCode(requestCode: Int)
}
