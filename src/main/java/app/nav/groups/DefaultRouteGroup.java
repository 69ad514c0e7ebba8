/*
 * Route group that hands its global interceptor factories and routers unchanged to the RouterTable
 * constructor.
 */
package app.nav.groups;

import app.interceptor.RouterTable;

import java.util.List;
import java.util.Set;

public class DefaultRouteGroup extends RouterTable {
    public DefaultRouteGroup(List globalInterceptorFactories, Set routers) {
        super(globalInterceptorFactories, routers);
    }
}
