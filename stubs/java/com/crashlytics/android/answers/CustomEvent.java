// Stand-in for Crashlytics Answers' CustomEvent (com.crashlytics.android.answers), which is not
// served here: written from the app's calls, not from the vendor's code. The app builds it through
// the obfuscated a.b.a.x.a(name, vararg Pair), so it has a name and string attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    public final String eventName;
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) { this.eventName = eventName; }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() { return eventName + attributes; }
}
