/*
 * Navigates back once, through the fragment's NavController.
 */
package com.daldario.nichi.nonetwork

import android.net.ConnectivityManager
import android.net.Network
import androidx.navigation.fragment.findNavController

/**
 * Leaves the no-network screen once a network is available; the system calls it off the main
 * thread, so the navigation is posted to the screen's view.
 */
class NetworkAvailableCallback(private val fragment: NoNetworkFragment) : ConnectivityManager.NetworkCallback() {
  override fun onAvailable(network: Network) {
    // When there is no view, nothing is posted. isAdded is checked when the post runs, because the
    // fragment may be detached by then.
    fragment.view?.post {
      if (fragment.isAdded) fragment.findNavController().popBackStack()
    }
  }
}
