// Stand-in for the host's model (outside code that loads the device-signal module).
package caldebex.internal.v1.model

class ModuleInfo(val moduleName: String?, val moduleVersion: String?)
