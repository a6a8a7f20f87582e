/*
 * Returns the package name of the owner's context, that is, the running app's own package.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo

internal class PackageNameProvider(private val owner: DeviceStateInfo) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return owner.context.getPackageName()
	}

}
