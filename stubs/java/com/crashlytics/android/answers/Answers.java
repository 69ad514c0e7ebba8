// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served here:
// written from the app's calls (ProOptionsFragment), not from the vendor's code. It keeps logged
// events in memory and sends nothing anywhere.
package com.crashlytics.android.answers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Answers {
    private static final Answers INSTANCE = new Answers();
    public final List<CustomEvent> loggedEvents = new CopyOnWriteArrayList<>();

    /**
     * Never throws, unlike the real getInstance, which fails while Fabric is uninitialized.
     */
    public static Answers getInstance() { return INSTANCE; }

    public void logCustom(CustomEvent event) { loggedEvents.add(event); }
}
