/*
 * Checks that one click report travels from the app's reporting code to the stub server as exactly
 * one event batch. The test starts Koin with an AnalyticsParams binding and configures
 * CalvirelConfig with fixed credentials and device ids aimed at the server. It sets an empty extra
 * provider, fires the click, then polls the server's event count. The @After method stops Koin and
 * the server, so the next test can start Koin again and gets a fresh port.
 */
package app.tracking

import android.app.Application
import app.analytics.ClickEventReporter
import app.calvirel.net.CalvirelConfig
import app.config.AnalyticsParams
import app.core.ThemeFactory
import app.provider.AppCredentials
import app.provider.DeviceIdentifiers
import app.tracking.extra.ExtraProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** A click event through the app's EventTracker reaches POST /events of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrumbTrackerTest {
    /**
     * Port 0 lets the server take any free port, and it starts as the test object is built. A new
     * instance is made for each test method, so each test has its own server.
     */
    private val server = StubServer(0).apply { start() }

    @After
    fun stop() {
        // Koin refuses a second start in the same process, so it is stopped after every test.
        stopKoin()
        server.stop()
    }

    @Test
    fun clickEventIsPostedAsOneBatch() {
        val app: Application = RuntimeEnvironment.getApplication()
        // EventTracker mirrors the event to AnalyticsLogger, which reads AnalyticsParams from Koin
        startKoin {
            androidContext(app)
            // `this` is the Koin scope and `it` the parameters of the lookup; ThemeFactory's
            // result is cast so that a get<AnalyticsParams>() finds it.
            modules(module { single { ThemeFactory.INSTANCE.invoke(this, it) as AnalyticsParams } })
        }
        val credentials = object : AppCredentials {
            override fun getAppId() = "nichi-test"
            override fun getAppSecret() = "test-channel"
        }
        val user = object : DeviceIdentifiers {
            override fun getAdvertisingId(): String? = null
            override fun getDeviceId() = "uid-1"
            override fun getUniqueId() = "token-1"
        }
        // Configures CalvirelConfig with the server's base URL, the test credentials and the
        // device identifiers built above, before any event is sent.
        CalvirelConfig.host(server.baseUrl(), false, app, null, credentials, user)
        // The provider adds nothing to each event, so the batch holds only what the click report
        // itself carries.
        CrumbTracker.extraProvider = ExtraProvider { emptyMap<String, Any>() }

        // Delivery happens off this thread, so the event count is polled below rather than read at
        // once.
        ClickEventReporter.INSTANCE.reportProjectClick(true)

        // the server refuses a batch without a numeric X-Butter-Timestamp header
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for at most 10 s, stopping as soon as a batch has arrived.
        while (server.eventsReceived() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Exactly one batch, so a duplicate send would also fail the test.
        assertEquals(1, server.eventsReceived())
    }
}
