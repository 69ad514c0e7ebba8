/*
 * ConnectivityManager callback that keeps the owner activity's no-network snackbar in step with
 * connectivity. Most events are only logged. onLost and onUnavailable may show the snackbar
 * through the owner, and onAvailable dismisses it and clears the shared snackbar field.
 */
package app.home;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkCapabilities;

import app.device.DeviceUtilKt;

import com.androidadvance.topsnackbar.TSnackbar;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Activity whose snackbar field this callback reads and resets; it stays referenced for as
     * long as the callback is registered.
     */
    public final HomeBaseActivity owner;

    public NetworkStateCallback(HomeBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkPropertiesChanged(@NotNull Network network, @NotNull LinkProperties linkProperties) {
        Timber.d("network callback - onLinkPropertiesChanged");
    }

    @Override
    public void onCapabilitiesChanged(@NotNull Network network, @NotNull NetworkCapabilities networkCapabilities) {
        Timber.d("network callback - onCapabilitiesChanged");
    }

    @Override
    public void onLosing(@NotNull Network network, int maxMsToLive) {
        Timber.d("network callback - onLosing");
    }

    @Override
    public void onLost(@NotNull Network network) {
        Timber.d("network callback - onLost");
        // The callback watches every network and runs off the main thread: the snackbar shows
        // there, once no network is left connected.
        owner.runOnUiThread(() -> {
            ConnectivityManager manager = DeviceUtilKt.connectivityManager(owner);
            NetworkInfo activeNetworkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
            // Losing one network while another stays connected leaves the snackbar hidden; a null
            // manager or no active network counts as offline.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                owner.showNoNetworkSnackbar();
            }
        });
    }

    @Override
    public void onUnavailable() {
        Timber.d("network callback - onUnavailable");
        owner.showNoNetworkSnackbar();
    }

    @Override
    public void onAvailable(@NotNull Network network) {
        Timber.d("network callback - onAvailable");
        TSnackbar snackbar = owner.snackbar;
        if (snackbar != null) {
            snackbar.dispatchDismiss(3);
        }
        // Clearing the field matters because showNoNetworkSnackbar builds a bar only when the
        // field is null; without this step a later loss would show nothing.
        owner.snackbar = null;
    }

}
