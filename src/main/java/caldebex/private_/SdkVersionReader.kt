/*
 * Returns the constant string "1.3.0" whatever the input or device state.
 */
package caldebex.private_

import caldebex.module.iovation.private_.Reader

object SdkVersionReader : Reader<Void?, String> {
    override fun invoke(v: Void?) = "1.3.0"
}
