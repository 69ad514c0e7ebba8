package app.network

import app.config.AnalyticsParams
import app.device.koin
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Each invocation rebuilds the request, so headers are read from AnalyticsParams at call time
 * rather than captured once.
 */
class HeaderInjector(private val chain: Interceptor.Chain) : () -> Response {
    override fun invoke(): Response {
        val request = chain.request()
                .newBuilder()
        val security = koin.get<AnalyticsParams>()
        for ((name, value) in security.paramList) {
            // addHeader appends, so a name already present on the request ends up with two values.
            request.addHeader(name, value)
        }
        return chain.proceed(request.build())
    }
}
