/*
 * Base home screen that shows a loading state and keeps a no-network snackbar in step with
 * connectivity. onCreate inflates the layout, starts the loading image and registers
 * NetworkStateCallback, then checks the current network once, because the callback reports only
 * later changes. onDestroy unregisters the same callback. The snackbar field is shared with
 * NetworkStateCallback, which shows or clears it, and findCachedViewById memoises view lookups for
 * this class, HomeInitTask and WorkStateObserver.
 */
package app.home;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.daldario.nichi.mainland.R;

import app.analytics.logging.AnalyticsLogger;
import app.ui.view.ViewExtensionsKt;
import app.device.DeviceUtilKt;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public class HomeBaseActivity extends AppCompatActivity {
    /**
     * Lazy, so one callback instance is created and the same object is both registered and
     * unregistered.
     */
    public final Lazy networkCallback;

    /**
     * Non-null only while a no-network snackbar is held; null means none is showing and lets
     * showNoNetworkSnackbar create one.
     */
    public TSnackbar snackbar;

    /**
     * Maps boxed view ids to the views found by findCachedViewById; it is created on the first
     * lookup.
     */
    public HashMap viewCache;

    public HomeBaseActivity() {
        networkCallback = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new NetworkStateCallback(HomeBaseActivity.this);
            }
        });
    }

    /**
     * Does nothing when a snackbar is already held, so repeated loss reports never stack bars. A
     * duration of -2 is indefinite, so the bar stays until it is dismissed in code.
     */
    public final void showNoNetworkSnackbar() {
        if (snackbar == null) {
            View container = findCachedViewById(R.id.vHomeContainer);
            (snackbar = TSnackbar.make(container,
                    container.getResources().getText(R.string.tips_show_no_network), -2)).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing it, so back never closes the home
        // screen.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        Glide.with(this).load(R.mipmap.nichi_loading)
                .into((AppCompatImageView) findCachedViewById(R.id.vHomeLoading));

        ConnectivityManager connectivityManager = DeviceUtilKt.connectivityManager(this);
        if (connectivityManager != null) {
            // Uses a default NetworkRequest; the callback is registered only when a
            // ConnectivityManager is available.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                    (ConnectivityManager.NetworkCallback) networkCallback.getValue());
        }

        ConnectivityManager manager = DeviceUtilKt.connectivityManager(this);
        NetworkInfo activeNetworkInfo;
        boolean isNetworkConnected;
        // A missing manager or no active network counts as offline.
        if (manager != null && (activeNetworkInfo = manager.getActiveNetworkInfo()) != null) {
            isNetworkConnected = activeNetworkInfo.isConnected();
        } else {
            isNetworkConnected = false;
        }

        if (!isNetworkConnected) {
            showNoNetworkSnackbar();
        } else {
            // Online at start, so any held snackbar is dismissed and the field is cleared, letting
            // a later loss show a fresh bar.
            if (snackbar != null) {
                snackbar.dispatchDismiss(3);
            }
            snackbar = null;
        }

        AnalyticsLogger.INSTANCE.logEvent("launch");
        showLoadingViews();
    }

    @Override
    public void onDestroy() {
        ConnectivityManager connectivityManager = DeviceUtilKt.connectivityManager(this);
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback((ConnectivityManager.NetworkCallback) networkCallback.getValue());
        }
        super.onDestroy();
    }

    public final void showLoadingViews() {
        View[] views = new View[3];
        views[0] = findCachedViewById(R.id.vBackground);
        views[1] = findCachedViewById(R.id.vHomeLoading);
        views[2] = findCachedViewById(R.id.vInitializing);
        ViewExtensionsKt.setVisible(views);
    }

    /**
     * Looks each id up once and stores the result. A null result is stored too but reads back as a
     * miss, so a missing view is searched for again on each call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
