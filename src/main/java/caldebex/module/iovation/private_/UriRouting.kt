/*
 * Routes URIs by exact path and required query keys: RouteTable gathers registered routes, a
 * UriRouter supplies routes, and UriRouteDefaults keeps those that RouteSpec.matches accepts.
 */
package caldebex.module.iovation.private_

import android.net.Uri
import java.util.concurrent.CopyOnWriteArrayList

/** Finds the routes that a URI with its query parameters leads to. */
interface UriRouter {
    fun resolve(uri: Uri, query: Map<*, *>): Array<RouteSpec>

    fun getRoutes(): Array<RouteSpec>
}

/** A route: the URI path it serves and the query parameters it needs. */
class RouteSpec(val path: String, val requiredParams: Set<String> = setOf()) {
    fun matches(uri: Uri, query: Map<*, *>): Boolean =
        uri.path == path && requiredParams.all { query.containsKey(it) }
}

/** The registered routes; [createRoutes] gives a copy of them as they are now. */
object RouteTable {
    /**
     * Copy-on-write, so registering while another thread copies the routes doesn't disturb that
     * copy.
     */
    private val routes = CopyOnWriteArrayList<RouteSpec>()

    @JvmStatic
    fun register(route: RouteSpec) {
        routes.add(route)
    }

    @JvmStatic
    fun createRoutes(): Array<RouteSpec> = routes.toTypedArray()
}

/** The default resolution: the router's routes that match, in their order. */
object UriRouteDefaults {
    @JvmStatic
    fun resolve(router: UriRouter, uri: Uri, query: Map<*, *>): Array<RouteSpec> =
        router.getRoutes().filter { it.matches(uri, query) }.toTypedArray()
}
