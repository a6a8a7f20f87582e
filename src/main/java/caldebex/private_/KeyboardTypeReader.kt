/*
 * Returns the owner's configuration keyboard type as its integer constant in decimal text.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo

class KeyboardTypeReader(private val owner: DeviceStateInfo) : Function1<Void?, String> {
    override fun invoke(ignored: Void?): String {
        return this.owner.configuration.keyboard.toString()
    }
}
