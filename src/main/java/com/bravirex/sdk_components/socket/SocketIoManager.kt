/*
 * Extends the Socket.IO client Manager, built from a server URI and options, so that a namespace's
 * socket comes back wrapped in a SocketWrapper.
 */
package com.bravirex.sdk_components.socket

import io.socket.client.Manager
import java.net.URI

class SocketIoManager : Manager {

    class ManagerOptions : Manager.Options()

    constructor(uri: URI, opts: Manager.Options) : super(uri, opts)

    /**
     * Each call builds a new SocketWrapper around the Socket that socket() returns.
     */
    fun openNamespace(namespace: String): SocketWrapper {
        val socket = socket(namespace)
        return SocketWrapper(socket)
    }
}
