package app.home;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.androidadvance.topsnackbar.TSnackbar;

import org.jetbrains.annotations.NotNull;

/**
 * Reacts to connectivity changes by showing or clearing the owner's no-network snackbar; the other
 * callbacks only log.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final HomeBaseActivity owner;

    public NetworkStateCallback(HomeBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkPropertiesChanged(@NotNull Network network, @NotNull LinkProperties linkProperties) {
        r.a.a.c.a("network callback - onLinkPropertiesChanged", new Object[0]);
    }

    @Override
    public void onCapabilitiesChanged(@NotNull Network network, @NotNull NetworkCapabilities networkCapabilities) {
        r.a.a.c.a("network callback - onCapabilitiesChanged", new Object[0]);
    }

    @Override
    public void onLosing(@NotNull Network network, int maxMsToLive) {
        r.a.a.c.a("network callback - onLosing", new Object[0]);
    }

    @Override
    public void onLost(@NotNull Network network) {
        r.a.a.c.a("network callback - onLost", new Object[0]);
    }

    /**
     * Relies on showNoNetworkSnackbar ignoring repeated calls while a snackbar is already showing.
     */
    @Override
    public void onUnavailable() {
        r.a.a.c.a("network callback - onUnavailable", new Object[0]);
        owner.showNoNetworkSnackbar();
    }

    @Override
    public void onAvailable(@NotNull Network network) {
        r.a.a.c.a("network callback - onAvailable", new Object[0]);
        // The field is cleared after dismissal so a later loss of network can create a fresh
        // snackbar.
        TSnackbar snackbar = owner.snackbar;
        if (snackbar != null) {
            snackbar.dispatchDismiss(3);
        }
        owner.snackbar = null;
    }

}
