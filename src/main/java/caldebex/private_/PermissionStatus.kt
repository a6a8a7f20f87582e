/*
 * Encodes a permission's state as text: "-1" if the app does not request it, "1" if it is granted,
 * and "0" if it is requested but not granted.
 */
package caldebex.private_

import caldebex.module.iovation.private_.PermissionsExtractorBuilder

internal class PermissionStatus(private val owner: PermissionsExtractorBuilder) : Function1<String?, String> {
	override fun invoke(permission: kotlin.String?): kotlin.String {
		return if (!owner.contextModule.requestedPermissions().contains(permission)) {
			(-1).toString()
		} else if (owner.contextModule.isPermissionGranted(permission!!)) 1.toString() else 0.toString()
	}

}
