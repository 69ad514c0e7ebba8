package app.nav.routes;

import app.interceptor.ActivityRoute;
import app.interceptor.RouterTable;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * Registers the five activity routes below as one table; an empty list is passed as the
 * table's first constructor argument.
 */
public final class RouteTable extends RouterTable {
    public static final RouteTable INSTANCE = new RouteTable();

    public RouteTable() {
        super(
                CollectionsKt.emptyList(),
                SetsKt.setOf(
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
