/*
 * Holds a Dispatcher, which resolves a component and dispatches a RequestModel; both return
 * untyped results that callers must cast.
 */
package caldebex.module.iovation.private_

/**
 * Gives request readers their dispatcher.
 */
class RequestDispatcher(val dispatcher: Dispatcher) {
    interface Dispatcher {
        fun resolve(component: Any?): Any?

        fun dispatch(request: RequestModel): Any?
    }
}

/** Holds the component a dispatcher resolves. */
class ComponentHolder(val component: Any?)

/** A request a dispatcher sends. */
class RequestModel
