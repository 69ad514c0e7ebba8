/*
 * Forwards scrolling state changes from a ScrollingListener to the callback currently set on a
 * WebViewContainer. The callback is read on every event, so while it is null the event is simply
 * dropped.
 */
package app.webview;

import com.daldario.nichi.web.widiget.ScrollingListener;
import com.daldario.nichi.web.widiget.WebViewContainer;

public final class ScrollCallbackAdapter implements ScrollingListener.Callback {
    public final WebViewContainer viewContainer;

    public ScrollCallbackAdapter(WebViewContainer webViewContainer) {
        this.viewContainer = webViewContainer;
    }

    @Override
    public void onScrollingStateChanged(int i) {
        WebViewContainer.Callback callback = this.viewContainer.callback;
        if (callback != null) {
            callback.onScrollStateChanged(i);
        }
    }
}
