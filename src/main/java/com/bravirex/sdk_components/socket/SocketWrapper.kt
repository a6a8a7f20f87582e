package com.bravirex.sdk_components.socket

/**
 * Forwards every call to the wrapped socket and keeps no state of its own.
 */
class SocketWrapper(private val socket: Socket) {

    fun on(event: String, fn: EventEmitter.Listener) {
        socket.e(event, fn)
    }

    fun connect() {
        socket.x()
    }

    fun disconnect() {
        socket.K()
    }

    fun emit(event: String, vararg args: Any) {
        socket.a(event, *args)
    }

    fun isConnected(): Boolean {
        return socket.y()
    }

    fun removeAllListeners() {
        socket.b()
    }

}
