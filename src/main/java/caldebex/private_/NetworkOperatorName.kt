/*
 * Returns the network operator name from the owner's telephony manager exactly as that call
 * reports it.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo

internal class NetworkOperatorName(private val owner: DeviceStateInfo) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return owner.telephonyManager.getNetworkOperatorName()
	}

}
