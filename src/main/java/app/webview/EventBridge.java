/*
 * Lets page JavaScript send tracking events to CrumbTracker through the butterNativeEventTracker
 * object.
 */
package app.webview;

import android.webkit.JavascriptInterface;

import app.tracking.CrumbTracker;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;
import org.jetbrains.annotations.Nullable;

public final class EventBridge extends JsBridge {
    @NotNull
    public final String instanceName = "butterNativeEventTracker";

    @Override
    @NotNull
    public String getInstanceName() {
        return this.instanceName;
    }

    @JavascriptInterface
    public final void put(@Nullable String str, @Nullable String str2) {
        Timber.d("eventName = " + str + " and payloadString = " + str2);
        // The event name and the JSON payload string must both be non-null and non-empty;
        // otherwise the call is only logged and then dropped.
        if (!(str == null || str.length() == 0)) {
            if (!(str2 == null || str2.length() == 0)) {
                CrumbTracker.INSTANCE.postEventJson(str, str2);
            }
        }
    }
}
