/*
 * One shared router instance: resolve passes itself, the URI and the query map to
 * UriRouteDefaults, and getRoutes calls RouteTable.createRoutes on every call.
 */
package caldebex.module.iovation.private_;

import android.net.Uri;

import java.util.Map;

/**
 * Singleton routes.
 */
public final class DefaultUriRouter implements UriRouter {

    public static final DefaultUriRouter INSTANCE = new DefaultUriRouter();

    private DefaultUriRouter() {}

    @Override
    public RouteSpec[] resolve(Uri uri, Map query) {
        return UriRouteDefaults.resolve(this, uri, query);
    }

    @Override
    public final RouteSpec[] getRoutes() {
        return RouteTable.createRoutes();
    }
}
