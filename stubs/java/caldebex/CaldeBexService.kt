// Stand-in for the host's service (outside code that loads the device-signal module): only the
// context it hands to the modules.
package caldebex

class CaldeBexService {
    /** The host's shared context; its extras carry "v1.context" and "v1.permission_helper". */
    class CaldeBexContext(private val extras: Map<String, Any?>) {
        fun getExtras(): Map<String, Any?> = extras
    }
}
