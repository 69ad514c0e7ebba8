/*
 * Shows a campaign page in a full-size web view and drives its lifecycle through a callback and
 * one Handler timer. The constructor starts loading the URL, keeps the view transparent and
 * unclickable, and arms a 3-second close timer. When the page starts loading a URL the timer is
 * cancelled. When the page finishes loading, reveal swaps the view into the container, reports
 * onShown, rearms the timer for 10 seconds and fades the view in. Every timeout runs the same
 * hideRunnable, which calls onClosed, and dismiss cancels all pending callbacks and destroys the
 * web view.
 */
package app.campaign.content.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.campaign.CampaignCallback;
import app.campaign.CampaignView;
import app.webview.WebActionHandler;
import app.webview.WebUrlUtils;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.web.widiget.WebViewContainer;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;

public final class WebCampaignView implements CampaignView {
    public final Activity activity;
    @NotNull
    public final CampaignCallback callback;
    public final ViewGroup container;
    public final Handler handler = new Handler();
    public final Runnable hideRunnable;
    public final String payload;
    /**
     * Guards reveal so that its side effects happen at most once per view.
     */
    public boolean shown;
    public final WebViewContainer webContainer;

    public WebCampaignView(@NotNull String payload, @NotNull Activity activity, @NotNull ViewGroup container, @NotNull CampaignCallback callback) {
        this.payload = payload;
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        this.webContainer = new WebViewContainer(activity);
        // Both timeouts and the close button go through this runnable, so onClosed is reported the
        // same way on every path.
        this.hideRunnable = new Runnable() {
            @Override
            public final void run() {
                WebCampaignView.this.callback.onClosed();
            }
        };
        this.webContainer.initWebView(new ContentHandler(this, activity), null);
        WebViewContainer webViewContainer = this.webContainer;
        WebView webView = webViewContainer.getWebView();
        // If the container has no web view, nothing loads and only the close timer can end the
        // campaign.
        if (webView != null) {
            WebUrlUtils.loadUrlWithHeaders(webView, payload);
        }
        ViewGroup.LayoutParams layoutParams = this.webContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(0, 0);
        }
        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        this.webContainer.setLayoutParams(layoutParams);
        this.webContainer.setClickable(false);
        // Starts invisible; reveal fades alpha to 1 once the page has loaded.
        this.webContainer.setAlpha(0.0f);
        // Closes the campaign if it has not been shown within 3 seconds.
        this.handler.postDelayed(this.hideRunnable, 3000L);
    }

    static final class ContentHandler extends WebActionHandler {
        final WebCampaignView owner;

        ContentHandler(WebCampaignView webCampaignView, Activity activity) {
            super(activity);
            this.owner = webCampaignView;
        }

        @Override
        public void onPageLoaded() {
            Timber.i("onWebContentLoaded()");
            WebCampaignView.reveal(this.owner);
        }

        @Override
        public void onUrlLoading(@NotNull Uri uri) {
            Timber.i("onUriLoaded()");
            // A URL load counts as content arriving, so the no-show timeout is cancelled; reveal
            // later arms a longer one.
            this.owner.callback.onContentLoaded();
            this.owner.handler.removeCallbacks(this.owner.hideRunnable);
        }

        @Override
        public void onClose() {
            Timber.i("onCloseButtonTapped()");
            this.owner.handler.removeCallbacks(this.owner.hideRunnable);
            // Runs the close callback at once instead of waiting for the timer. If the page was
            // not shown yet, reveal still reports onShown and posts a new 10-second timer.
            this.owner.hideRunnable.run();
            WebCampaignView.reveal(this.owner);
        }
    }

    public static final void reveal(WebCampaignView webCampaignView) {
        if (!webCampaignView.shown) {
            webCampaignView.callback.onShown();
            // Clearing the container first leaves the web view as its only child.
            webCampaignView.container.removeAllViews();
            webCampaignView.container.addView(webCampaignView.webContainer);
            webCampaignView.handler.removeCallbacks(webCampaignView.hideRunnable);
            // Closes the campaign 10 seconds after it is shown.
            webCampaignView.handler.postDelayed(webCampaignView.hideRunnable, 10000L);
            // Fade duration comes from the app's slow animation resource; the listener enables
            // clicks when the fade ends.
            webCampaignView.webContainer.animate().alpha(1.0f).setListener(new RevealListener(webCampaignView)).setDuration((long) webCampaignView.activity.getResources().getInteger(R.integer.default_anim_duration_slow)).start();
            webCampaignView.shown = true;
        }
    }

    @Override
    public void dismiss() {
        this.handler.removeCallbacksAndMessages(null);
        this.webContainer.destroy();
    }
}
