// Stand-in for ByteDance AppLog's GameReportHelper (com.bytedance.applog), which is not served
// here: written from the app's calls (AppLogReporter), not from the vendor's code. It records each
// reported event, as text, in EVENTS and sends nothing anywhere.
package com.bytedance.applog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameReportHelper {
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private GameReportHelper() {}

    public static void onEventPurchase(String type, String name, String id, int num,
            String channel, String currency, boolean success, int amount) {
        EVENTS.add("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success
                + " amount=" + amount);
    }

    public static void onEventRegister(String method, boolean success) {
        EVENTS.add("register method=" + method + " success=" + success);
    }
}
