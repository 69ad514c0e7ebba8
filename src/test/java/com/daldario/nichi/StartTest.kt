package com.daldario.nichi

import android.view.View
import app.calvirel.net.CalvirelConfig
import app.privacy.PrivacyAgreement
import app.privacy.PrivacyDialog
import app.splash.SplashLifecycle
import com.daldario.nichi.mainland.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
  private var server: StubServer? = null

  @Before
  fun startWorkManager() = AppDriver.startWorkManager()

  @After
  fun tearDown() {
    server?.stop()
    // the app's process-wide state outlives one test in Robolectric's class loader
    PrivacyAgreement.instance.setAgreed(false)
    PrivacyAgreement.pendingActions.clear()
    SplashLifecycle.application?.unregisterActivityLifecycleCallbacks(SplashLifecycle.INSTANCE)
    SplashLifecycle.application = null
    stopKoin()
  }

  private fun privacyDialog(): PrivacyDialog {
    val dialog = ShadowDialog.getLatestDialog()
    assertTrue("privacy dialog expected, got $dialog", dialog is PrivacyDialog && dialog.isShowing)
    return dialog as PrivacyDialog
  }

  @Test
  fun launcherReachesHomeWithThePrivacyDialog() {
    AppDriver.launchToHome()
    privacyDialog()
    // App's set-up waits for consent
    assertEquals(1, PrivacyAgreement.pendingActions.size)
  }

  @Test
  fun disagreeingClosesHome() {
    val home = AppDriver.launchToHome()
    privacyDialog().findViewById<View>(R.id.vDisagree)!!.performClick()
    assertTrue(home.isFinishing)
    assertFalse(PrivacyAgreement.instance.agreed)
  }

  @Test
  fun agreeingRunsTheSetUpAndLogsInThroughTheServer() {
    val server = StubServer(0).also { server = it; it.start() }
    AppDriver.useServer(server.baseUrl())
    val home = AppDriver.launchToHome()
    privacyDialog().findViewById<View>(R.id.vAgree)!!.performClick()

    assertTrue(PrivacyAgreement.instance.agreed)
    assertEquals(server.baseUrl(), CalvirelConfig.host)
    val loading = home.findViewById<View>(R.id.vHomeLoading)
    assertTrue("anonymous login did not finish", AppDriver.runUntil(20_000) { loading.visibility == View.GONE })
    assertEquals(View.GONE, home.findViewById<View>(R.id.vBackground).visibility)
  }
}
