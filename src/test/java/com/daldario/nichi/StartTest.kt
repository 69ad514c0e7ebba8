/*
 * Tests the app's start: the privacy prompt, the set-up that waits on consent, the anonymous login
 * and its WorkManager jobs, and when the splash screen shows. Each test starts WorkManager in
 * @Before. Tests that need the network start a stub server through agreeAndLogIn or by hand, and
 * keep it in `server` so tearDown can stop it before AppDriver.reset. Background jobs are checked
 * by the state of their unique work names through workSucceeds. Splash timing is tested by moving
 * SplashLifecycle's last active time back rather than waiting for it.
 */
package com.daldario.nichi

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.calvirel.net.CalvirelConfig
import app.privacy.PrivacyAgreement
import app.privacy.PrivacyDialog
import app.splash.SplashConfig
import app.splash.SplashLifecycle
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.splash.SplashActivity
import com.daldario.nichi.mainland.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
  /**
   * Null in tests that start no server, hence the safe call in tearDown.
   */
  private var server: StubServer? = null

  @Before
  fun startWorkManager() = AppDriver.startWorkManager()

  @After
  fun tearDown() {
    // The server is stopped before reset, which cancels the app's remaining work and stops Koin.
    server?.stop()
    AppDriver.reset()
  }

  private fun privacyDialog(): PrivacyDialog {
    val dialog = ShadowDialog.getLatestDialog()
    // Fails unless the latest dialog is a PrivacyDialog that is still showing.
    assertTrue("privacy dialog expected, got $dialog", dialog is PrivacyDialog && dialog.isShowing)
    return dialog as PrivacyDialog
  }

  @Test
  fun launcherReachesHomeWithThePrivacyDialog() {
    AppDriver.launchToHome()
    // No server is started: set-up must wait for consent, so nothing is sent before the dialog is
    // answered.
    privacyDialog()
    // App's set-up waits for consent
    assertEquals(1, PrivacyAgreement.pendingActions.size)
  }

  @Test
  fun disagreeingClosesHome() {
    val home = AppDriver.launchToHome()
    privacyDialog().findViewById<View>(R.id.vDisagree)!!.performClick()
    // Declining finishes home and leaves the agreement false.
    assertTrue(home.isFinishing)
    assertFalse(PrivacyAgreement.instance.agreed)
  }

  /** Launches to home on the stand-in server, agrees, and waits until the login has finished. */
  private fun agreeAndLogIn(): ActivityController<HomeActivity> {
    // Stored in the field before start, so tearDown stops it even if a later step fails.
    val server = StubServer(0).also { server = it; it.start() }
    AppDriver.useServer(server.baseUrl())
    val home = AppDriver.launchToHomeController()
    privacyDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    val loading = home.get().findViewById<View>(R.id.vHomeLoading)
    // The home loading view hides when the login ends. The test fails if it is still visible after
    // 20 s.
    assertTrue("anonymous login did not finish", AppDriver.runUntil(20_000) { loading.visibility == View.GONE })
    return home
  }

  private fun workSucceeds(name: String): Boolean {
    val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
    return AppDriver.runUntil(20_000) {
      // Only the first WorkInfo under the name is read. reset prunes old records, so it belongs to
      // this test.
      workManager.getWorkInfosForUniqueWork(name).get().firstOrNull()?.state == WorkInfo.State.SUCCEEDED
    }
  }

  @Test
  fun agreeingRunsTheSetUpAndLogsInThroughTheServer() {
    val home = agreeAndLogIn().get()
    assertTrue(PrivacyAgreement.instance.agreed)
    // After consent, the app's network host is the server's base URL, the address that was stored
    // as its domain.
    assertEquals(server!!.baseUrl(), CalvirelConfig.host)
    assertEquals(View.GONE, home.findViewById<View>(R.id.vBackground).visibility)
    // the launch is reported and the campaigns are fetched
    assertTrue(workSucceeds("cool launch"))
    assertTrue(workSucceeds("campaign load"))
  }

  @Test
  fun aFailedLoginRunsAgainWhenHomeOpensAgain() {
    // no server answers the first login, at the address where one answers later
    val port = StubServer(0).run { port().also { start(); stop() } }
    AppDriver.useServer("http://127.0.0.1:$port/")
    val home = AppDriver.launchToHomeController()
    privacyDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
    assertTrue(AppDriver.runUntil(20_000) {
      // The login job must end FAILED, not just stay queued, before the server is brought up.
      workManager.getWorkInfosForUniqueWork("anonymous login").get().firstOrNull()?.state == WorkInfo.State.FAILED
    })
    // A server on the same port now answers the address the app already holds.
    server = StubServer(port).also { it.start() }
    // home opened again, as the logout route opens it
    home.newIntent(Intent(home.get(), HomeActivity::class.java))
    // The same unique work name is enqueued again and succeeds against the server now running.
    assertTrue(workSucceeds("anonymous login"))
  }

  @Test
  fun splashWaitsForTheCachedCampaignThenStartsHomeWhenItCloses() {
    agreeAndLogIn()
    assertTrue(workSucceeds("campaign load"))
    // Built only after the campaign load has succeeded, so a cached campaign is there for the
    // splash to wait on.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // Back does not close the splash while the campaign is up.
    splash.onBackPressed()
    // For about 2.5 s of real time, with the looper turning, the splash stays open.
    assertFalse(AppDriver.runUntil(2_500) { splash.isFinishing })
    // the page never loads here, so the campaign closes after its 3 s load timeout
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    assertTrue(splash.isFinishing)
    // On closing, the splash starts home.
    assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
  }

  @Test
  fun splashShowsAgainAfterTheBackgroundTimeoutWhileWatching() {
    val home = agreeAndLogIn()
    assertTrue(workSucceeds("campaign load"))
    val app = RuntimeEnvironment.getApplication()
    val started = shadowOf(app)
    // Sends home to the background, broadcasts whether a video is being watched, then returns it
    // to the foreground past the timeout.
    fun comeBackAfterTheTimeout(watching: Boolean) {
      home.pause().stop()
      app.sendBroadcast(Intent(app.getString(R.string.action_name)).putExtra("watching", watching))
      // Turns the looper for 200 ms so the broadcast reaches its receiver before the activity
      // comes back.
      AppDriver.runUntil(200) { false }
      // The last active time moves back by the timeout plus 1 s, so the app seems to have been
      // away 1 s longer than the timeout, without a real wait.
      SplashLifecycle.lastActiveTime -= SplashConfig.timeoutMillis + 1_000L
      home.restart().resume()
    }

    comeBackAfterTheTimeout(watching = false)
    // While not watching, coming back starts nothing.
    assertNull(started.nextStartedActivity)
    comeBackAfterTheTimeout(watching = true)
    val splash = started.nextStartedActivity
    assertEquals(SplashActivity::class.java.name, splash.component?.className)
    // While watching, the splash is started with `interrupting` set to true.
    assertTrue(splash.getBooleanExtra("interrupting", false))
  }
}
