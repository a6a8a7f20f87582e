/*
 * Reports offloaded scan batching support of the owner's Bluetooth adapter as "true" or "false",
 * or null when the adapter is absent or disabled.
 */
package caldebex.private_

internal class BluetoothOffloadScanBatchingCheck(private val owner: DeviceInfoCollector) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return if (owner.bluetoothAdapter == null || !owner.bluetoothAdapter!!.isEnabled) {
			null
		} else owner.bluetoothAdapter!!.isOffloadedScanBatchingSupported.toString()
	}

}
