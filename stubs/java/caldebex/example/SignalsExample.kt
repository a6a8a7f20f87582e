// Stand-in for the host's part (outside code that loads the device-signal module): it gives the
// module its context and a permission helper, runs discovery and the parallel extraction, and
// prints the element tree. Run it under Robolectric with
// `mvn -B -ntp verify -Dtest=SignalsExampleTest -Dsurefire.failIfNoSpecifiedTests=false`.
package caldebex.example

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import caldebex.CaldeBexService
import caldebex.internal.v1.contract.IModule
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.internal.v1.contract.ISourceConfiguration
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ModuleInfo
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Factory
import caldebex.module.iovation.private_.ModuleDiscovery
import caldebex.module.iovation.private_.ParallelExtractor
import caldebex.private_.BluetoothScanner
import caldebex.private_.DeviceInfoCollector
import caldebex.private_.SensorCollector
import caldebex.private_.WifiConfigurationCollector

object SignalsExample {
    /** Answers from the app's manifest and the permissions the system granted it. */
    class ContextPermissionHelper(private val context: Context) : IPermissionHelper {
        override fun requestedPermissions(): List<String> = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty().toList()

        override fun isPermissionGranted(permission: String) =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /** The device-signal module as the host loads it. */
    class SignalsModule : IModule {
        override fun attach(context: CaldeBexService.CaldeBexContext) {}

        override fun getRequiredPermissions(context: CaldeBexService.CaldeBexContext) =
            listOf(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH)

        override fun getInfo() = ModuleInfo("DeviceSignals", "1.0")
    }

    fun run(context: Context, helper: IPermissionHelper = ContextPermissionHelper(context)): List<ElementBase> {
        val shared = CaldeBexService.CaldeBexContext(mapOf("v1.context" to context, "v1.permission_helper" to helper))
        val discovery = ModuleDiscovery(arrayOf(SignalsModule()), Factory { shared })
        val entity = discovery.discoverModules()
        val configurations = arrayOf<ISourceConfiguration>(
            DeviceSignalsProvider(context, helper).collectAll().build(),
            DeviceInfoCollector(context, helper).collectAll().build(),
            DeviceStateInfo(context, helper).collectAll().build(),
            SensorCollector(context).collectStringType().collectFifoMaxEventCount().collectPower().build(),
            BluetoothScanner(context, helper).collectDeviceClass().collectBondState().collectDeviceType().build(),
            WifiConfigurationCollector(context, helper).withSsidHash().withHiddenSsid().withStatus().build(),
        )
        discovery.applyModuleInfo(mapOf("v1.configurations" to configurations))
        return object : ParallelExtractor() {}.extractAll(entity.toModuleArray(), null)
    }

    fun print(tree: List<ElementBase>): String = tree.joinToString("") { it.dump().toString() }

    @JvmStatic
    fun main(context: Context) {
        println(print(run(context)))
    }
}
