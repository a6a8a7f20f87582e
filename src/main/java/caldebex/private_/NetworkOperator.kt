/*
 * Returns the network operator string from the owner's telephony manager, passed on without change
 * or checks.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo

internal class NetworkOperator(private val owner: DeviceStateInfo) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return owner.telephonyManager.getNetworkOperator()
	}

}
