/*
 * Base tracker whose logEvent sends one named event to two sinks. CrumbTracker receives a JSON
 * object built from the payload plus a fixed moduleName property, and AnalyticsLogger receives the
 * event name with only the caller's pairs. The method is final, so the subclasses here add
 * singletons or helpers but all send through this path.
 */
package app.analytics;

import app.analytics.logging.AnalyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.tracking.CrumbTracker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public class EventTracker {
    /**
     * Prepended to every CrumbTracker payload, but never to the copy sent to AnalyticsLogger.
     */
    public static final Pair<String, String> moduleProperty = new Pair<>("moduleName", "nichi日常");

    public final void logEvent(@NotNull String eventName, @NotNull Pair<String, String>... payload) {
        CrumbTracker tracker = CrumbTracker.INSTANCE;
        ArrayList list = new ArrayList<>(2);
        // Added first, so a caller pair keyed moduleName comes later and overwrites this value in
        // the map while keeping the first position.
        list.add(moduleProperty);
        if (payload.length > 0) {
            list.ensureCapacity(list.size() + payload.length);
            Collections.addAll(list, payload);
        }
        Pair[] pairs = (Pair[]) list.toArray(new Pair[list.size()]);
        Gson gson = CrumbTracker.gson;
        int length = pairs.length;
        Map map;
        if (length != 0) {
            if (length != 1) {
                // The LinkedHashMap keeps pair order in the JSON, and with duplicate keys the last
                // value wins: (a,1),(a,2) gives {a:2}.
                map = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.length));
                MapsKt.toMap(pairs, map);
            } else {
                // Reached when the payload is empty, giving a one-entry map that holds only
                // moduleProperty.
                map = MapsKt.mapOf(pairs[0]);
            }
        } else {
            map = MapsKt.emptyMap();
        }
        JsonElement jsonTree = gson.toJsonTree(map);
        tracker.postEvent(eventName, jsonTree);
        // Passes a copy of the original varargs, so the logger never sees moduleProperty.
        AnalyticsLogger.INSTANCE.logEvent(eventName, Arrays.copyOf(payload, payload.length));
    }
}
