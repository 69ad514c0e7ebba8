/*
 * Sends every request through HeaderInjector and forwards any X-Butter-Action response header to
 * UriOpener on the main thread. On a 401 it refreshes the token synchronously, then sends the
 * request once more with headers read again.
 */
package app.network

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class AuthInterceptor : Interceptor {
    private val actionSubject = PublishProcessor.create<String>()

    init {
        // Serialized because OkHttp may call intercept from several threads; actions keep the
        // first per second, then wait 500 ms.
        actionSubject
                .toSerialized()
                .onBackpressureLatest()
                .throttleFirst(1, TimeUnit.SECONDS, Schedulers.io())
                .delay(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UriOpener.instance)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val execute = HeaderInjector(chain)
        var response = execute()

        // throw action through events bus, which will be handled by [UriOpener].
        response.headers["X-Butter-Action"]?.run {
            actionSubject.onNext(this)
        }

        if (!response.isSuccessful && response.code == 401) {
            Timber.d("user invalid, invoke recover to refresh user token")
            // Blocks this network thread until the refresh ends; the retry runs once and its
            // response is returned even if it is another 401.
            runBlocking { TokenRefreshJob().run() }
            Timber.d("retry...")
            // The 401 response is done with: its connection must be released before the retry.
            response.close()
            response = execute()
        }
        return response
    }
}
