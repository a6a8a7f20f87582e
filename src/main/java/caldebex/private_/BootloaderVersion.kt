/*
 * Returns Build.BOOTLOADER, the system-reported bootloader version string, unchanged.
 */
package caldebex.private_

import android.os.Build

internal object BootloaderVersion : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return Build.BOOTLOADER
	}
}
