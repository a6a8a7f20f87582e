/*
 * Returns the orientation field of the owner's configuration, an integer constant, converted to
 * its decimal text.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class ScreenOrientation(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return owner.configuration.orientation.toString()
	}

}
