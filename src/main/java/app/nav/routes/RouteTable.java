package app.nav.routes;

import app.interceptor.ActivityRoute;
import app.interceptor.RouterTable;

import m.n.e;
import m.n.i;

/**
 * Registers the five activity routes below as one table; i.b_4 is passed through unchanged as the
 * table's first constructor argument.
 */
public final class RouteTable extends RouterTable {
    public static final RouteTable INSTANCE = new RouteTable();

    public RouteTable() {
        super(
                i.b_4,
                e.n(
                    new ActivityRoute[]{
                            WebRoute.INSTANCE,
                            SettingsRoute.INSTANCE,
                            LogoutRoute.INSTANCE,
                            PopupRoute.INSTANCE,
                            ShopRoute.INSTANCE
                    }
                )
        );
    }
}
