/*
 * Forwards listener setup, connection, emits and status checks directly to one Socket.IO socket
 * and keeps no state of its own.
 */
package com.bravirex.sdk_components.socket

import io.socket.client.Socket
import io.socket.emitter.Emitter

class SocketWrapper(private val socket: Socket) {

    fun on(event: String, fn: Emitter.Listener) {
        socket.on(event, fn)
    }

    fun connect() {
        socket.connect()
    }

    fun disconnect() {
        socket.disconnect()
    }

    fun emit(event: String, vararg args: Any) {
        socket.emit(event, *args)
    }

    fun isConnected(): Boolean {
        return socket.connected()
    }

    fun removeAllListeners() {
        // Calling off() with no arguments drops every listener on the socket.
        socket.off()
    }

}
