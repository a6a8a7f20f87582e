package com.bravirex.sdk_components.socket

import java.net.URI

class SocketManager2: Manager {

    class ManagerOptions : Manager.k()

    constructor(uri: URI, opts: Manager.k) : super(uri, opts)

    /**
     * Each call builds a new SocketWrapper around the Socket that Y returns.
     */
    fun openNamespace(namespace: String): SocketWrapper {
        val socket = Y(namespace)
        return SocketWrapper(socket)
    }
}
