package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo

internal class SimMnc(private val owner: DeviceStateInfo) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		// The mnc of owner.configuration, turned into text like the other signals.
		return owner.configuration.mnc.toString()
	}

}
