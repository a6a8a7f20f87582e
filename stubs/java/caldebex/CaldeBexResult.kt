// Stand-in for the host's result type (outside code that loads the device-signal module): only the
// members the module uses.
package caldebex

sealed class CaldeBexResult<out T> {
    class Success<out T>(val value: T) : CaldeBexResult<T>()

    class Error(val message: String, val code: Int) : CaldeBexResult<Nothing>()
}
