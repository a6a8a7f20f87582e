// Stand-in for the host's contract (outside code that loads the device-signal module).
package caldebex.internal.v1.contract

import caldebex.CaldeBexService
import caldebex.internal.v1.model.ModuleInfo

interface IModule {
    fun attach(context: CaldeBexService.CaldeBexContext)

    fun getRequiredPermissions(context: CaldeBexService.CaldeBexContext): List<String>

    fun getInfo(): ModuleInfo
}
