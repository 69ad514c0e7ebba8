/*
 * Routes each received URI string through Router from the global context, using one shared
 * instance.
 */
package app.network

import app.device.globalContext
import app.interceptor.Router
import io.reactivex.functions.Consumer

class UriOpener : Consumer<String> {
    companion object {
        val instance = UriOpener()
    }

    override fun accept(uriString: String) {
        Router.routePathFromContext(globalContext, uriString)
    }
}
