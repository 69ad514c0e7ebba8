/*
 * Shows a no-network screen and listens for networks only while the fragment is started: onStart
 * registers NetworkAvailableCallback for any network, and onStop unregisters that same instance.
 * The close icon gets a CloseClickListener. Views are looked up through an id-to-view cache that
 * is built on first use and emptied when the view is destroyed.
 */
package com.daldario.nichi.nonetwork

import android.net.NetworkRequest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.daldario.nichi.base.BaseFragment
import com.daldario.nichi.mainland.R
import app.device.connectivityManager

class NoNetworkFragment : BaseFragment() {

    /**
     * One instance is kept for the fragment's whole life, so onStop unregisters exactly the
     * callback that onStart registered.
     */
    private val networkCallback = NetworkAvailableCallback(this)

    override fun onStop() {
        super.onStop()
        requireContext().connectivityManager()?.unregisterNetworkCallback(networkCallback)
    }

    override fun onStart() {
        super.onStart()
        // An empty NetworkRequest matches any network; nothing is registered when there is no
        // connectivity service.
        requireContext().connectivityManager()?.registerNetworkCallback(
            NetworkRequest.Builder().build(), networkCallback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_no_network, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getCachedView(R.id.vClose) as AppCompatImageView).setOnClickListener(CloseClickListener(this))
    }

    private var views: HashMap<Int, View>? = null

    /**
     * Returns the cached view for the id, or else searches the current view hierarchy and caches
     * the view if found; misses are not cached, and the result is null before onCreateView or
     * after the view is gone.
     */
    fun getCachedView(id: Int): View? {
        val editViews = views ?: HashMap<Int, View>().also { views = it }
        editViews[id]?.let { return it }
        return view?.findViewById<View>(id)?.also { editViews[id] = it }
    }

    override fun clearViewCache() {
        views?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops a recreated view from getting views from the old
        // hierarchy.
        this.clearViewCache()
    }
}
