/*
 * Drives the settings screen's account flows under Robolectric, with AppDriver started against a
 * StubServer before each test and reset after it. Every test reaches SettingsActivity through
 * openSettings, which agrees to home's dialog, waits for the settings button, runs an optional
 * setup step and builds the activity from the intent home recorded. Tests act through the small
 * view helpers and wait with runUntil, because logins and server calls finish later than the click
 * that starts them. Outcomes are read from views, the latest toast or dialog, and from
 * UserRepository calls that reach the same server directly.
 */
package com.daldario.nichi.settings

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config.DomainConfig
import app.crossborder.storage.AgreementStore
import app.device.koin
import app.device.tipMessage
import app.engine.start.UserRepository
import com.daldario.nichi.AppDriver
import com.daldario.nichi.AppDriver.runUntil
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.logout.LogoutActivity
import com.daldario.nichi.mainland.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.util.Locale

/** The account jobs, from the home screen's Settings button, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
  /**
   * A new server per test, since JUnit makes a new instance for each test; tearDown stops it.
   */
  private val server = StubServer(0)
  /**
   * Nullable because a test can fail before openSettings builds the activity, and tearDown then
   * has nothing to run down.
   */
  private var settings: ActivityController<SettingsActivity>? = null
  /**
   * Set by openSettings; the cross-border test later hands this same controller the intent that
   * brings home back.
   */
  private lateinit var home: ActivityController<HomeActivity>
  /**
   * A getter rather than a stored value, so koin is not asked while the class is constructed,
   * before start has run AppDriver.startWith.
   */
  private val repository get() = koin.get<UserRepository>()

  @Before
  fun start() {
    AppDriver.startWith(server)
  }

  @After
  fun tearDown() {
    // Runs the settings activity down in lifecycle order before the server stops, skipping it when
    // the test has already destroyed it.
    settings?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    server.stop()
    AppDriver.reset()
  }

  /**
   * Home, consent, then the Settings button; [before] runs once the anonymous user is logged in.
   */
  private fun openSettings(before: () -> Unit = {}): SettingsActivity {
    // The controller, not just the activity, is kept so a later newIntent can reach the same home
    // screen.
    home = AppDriver.launchToHomeController()
    // The first dialog on home is the agreement; the !! makes a missing button fail here rather
    // than later.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    // Up to 20 s, because the settings button appears only after the anonymous login has finished.
    assertTrue(runUntil(20_000) { home.get().findViewById<View>(R.id.vSettings) != null })
    before()
    // the cross-border check after a login ignores a check within one second of home's
    Thread.sleep(1_000)
    home.get().findViewById<View>(R.id.vSettings).performClick()
    // Robolectric does not start activities; the click only records the intent, so the test builds
    // SettingsActivity from it.
    val controller = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home.get()).nextStartedActivity)
    // setup takes the activity through create, start and resume, and the controller is stored for
    // tearDown.
    settings = controller.setup()
    return controller.get()
  }

  /** An e-mail account on the server, with a new anonymous user logged in on the app. */
  private fun emailAccountElsewhere() = runBlocking {
    // Order matters: the e-mail is bound to the user logged in at that moment, and the anonymous
    // login afterwards leaves the app on a different user.
    repository.bindEmail(EMAIL, PASS)
    repository.anonymousLogin()
  }

  /**
   * A missing view counts as not shown instead of throwing, and isShown is also false while a
   * parent is hidden.
   */
  private fun SettingsActivity.shown(id: Int) = findViewById<View>(id)?.isShown == true
  private fun SettingsActivity.click(id: Int) = findViewById<View>(id).performClick()
  private fun SettingsActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
  private fun SettingsActivity.textOf(id: Int) = findViewById<TextView>(id).text.toString()
  /**
   * Text of the most recent toast's toast_text view, or null when no toast has been shown or it
   * lacks that view.
   */
  private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

  private fun SettingsActivity.login(email: String, pass: String) {
    // The login form appears after an earlier click, so its password field is waited for before
    // typing.
    assertTrue(runUntil { shown(R.id.vLoginPass) })
    type(R.id.vEmail, email)
    type(R.id.vLoginPass, pass)
    click(R.id.vLogin)
  }

  @Test
  fun loginWithTheRightPasswordThenRefuseAWrongOne() {
    val screen = openSettings { emailAccountElsewhere() }
    assertTrue(runUntil { screen.shown(R.id.vLogin) })
    // vLogin first opens the login form; login then clicks the same id again to submit it.
    screen.click(R.id.vLogin)
    screen.login(EMAIL, PASS)
    assertTrue(runUntil { screen.shown(R.id.vUserEmail) && screen.textOf(R.id.vUserEmail) == EMAIL })

    // Change account brings the login form back for the second, wrong attempt.
    screen.click(R.id.vChangeAccount)
    screen.login(EMAIL, "wrong1234")
    assertTrue(runUntil { toast() == "The e-mail or password is incorrect." })
    // After the refusal the form is still open for another try.
    assertTrue(screen.shown(R.id.vLoginPass))
  }

  @Test
  fun bindEmail() {
    val screen = openSettings()
    assertTrue(runUntil { screen.shown(R.id.vBindEmail) })
    // vBindingEmail both marks the bind form as open and submits it.
    screen.click(R.id.vBindEmail)
    assertTrue(runUntil { screen.shown(R.id.vBindingEmail) })
    screen.type(R.id.vEmail, EMAIL)
    screen.type(R.id.vLoginPass, PASS)
    screen.click(R.id.vBindingEmail)
    assertTrue(runUntil { screen.shown(R.id.vUserEmail) && screen.textOf(R.id.vUserEmail) == EMAIL })
    assertEquals(screen.getString(R.string.tips_bind_success), toast())
  }

  @Test
  fun changePasswordRefusesAMismatchBeforeAnyRequest() {
    // Binds the logged-in anonymous user itself, with no second login, so settings opens on an
    // e-mail user that may change its password.
    val screen = openSettings { runBlocking { repository.bindEmail(EMAIL, PASS) } }
    assertTrue(runUntil { screen.shown(R.id.vChangePassword) })
    screen.click(R.id.vChangePassword)
    assertTrue(runUntil { screen.shown(R.id.vChangePass) })
    screen.type(R.id.vOldPass, PASS)
    screen.type(R.id.vNewPass1, NEW_PASS)
    screen.type(R.id.vNewPass2, "other1234")
    screen.click(R.id.vChangePass)
    // Asserted without waiting, so the mismatch toast must already be shown by the time the click
    // returns.
    assertEquals(screen.getString(R.string.error_new_pass_are_different), toast())
    // a second later the old password still holds
    runUntil(1_000) { false }
    // loginWithEmail throws on a refused login, so returning here proves PASS still works.
    runBlocking { repository.loginWithEmail(EMAIL, PASS) }

    // The other fields keep their text; only the confirmation is corrected before submitting
    // again.
    screen.type(R.id.vNewPass2, NEW_PASS)
    screen.click(R.id.vChangePass)
    // The Change password button showing again means the form has closed after success.
    assertTrue(runUntil { screen.shown(R.id.vChangePassword) })
    assertEquals(screen.getString(R.string.tips_change_pass_success), toast())
    runBlocking { repository.loginWithEmail(EMAIL, NEW_PASS) }
  }

  @Test
  fun resetPasswordWithTheMailedCode() {
    val screen = openSettings { emailAccountElsewhere() }
    assertTrue(runUntil { screen.shown(R.id.vLogin) })
    screen.click(R.id.vLogin)
    assertTrue(runUntil { screen.shown(R.id.vResetPass) })
    // Input that is not an e-mail address is refused with a toast, checked at once after the
    // click.
    screen.type(R.id.vEmail, "not an e-mail")
    screen.click(R.id.vResetPass)
    assertEquals(screen.getString(R.string.tips_please_input_email_to_send_verify_code), toast())

    screen.type(R.id.vEmail, EMAIL)
    screen.click(R.id.vResetPass)
    // vResetPass is pressed twice: first it asks the server to send a code, then it submits the
    // code and new password.
    assertTrue(runUntil { toast() == screen.getString(R.string.tips_sended_reset_pass_link) })
    // The code is read from the server's record for EMAIL rather than from any mail.
    screen.type(R.id.vVerifyCode, server.lastVerifyCode(EMAIL))
    screen.type(R.id.vNewPass1, NEW_PASS)
    screen.type(R.id.vNewPass2, NEW_PASS)
    screen.click(R.id.vResetPass)
    assertTrue(runUntil { toast() == screen.getString(R.string.tips_reseting_password_success) })
    screen.login(EMAIL, NEW_PASS)
    assertTrue(runUntil { screen.shown(R.id.vUserEmail) && screen.textOf(R.id.vUserEmail) == EMAIL })
  }

  /**
   * A user in mainland China on the legacy domain disagrees to the cross-border storage after an
   * e-mail login: the account is cancelled on the server, and the /logout route logs out to a new
   * anonymous user.
   */
  @Test
  fun crossBorderDisagreeCancelsTheAccountAndLogsOut() {
    // The default locale is process-wide, so it is restored in finally for the tests that run
    // after this one.
    val locale = Locale.getDefault()
    Locale.setDefault(Locale.CHINA)
    try {
      val screen = openSettings {
        emailAccountElsewhere()
        // the legacy and the Beijing domain names point at the stand-in server
        val url = server.baseUrl()
        // The override replaces the DomainConfig single; it is loaded after the anonymous login,
        // before settings opens.
        loadKoinModules(module(override = true) { single { DomainConfig(null, url, url, url) } })
      }
      assertTrue(runUntil { screen.shown(R.id.vLogin) })
      screen.click(R.id.vLogin)
      screen.login(EMAIL, PASS)
      // Each pass waits for a showing dialog with that button, clicks it and waits for the dialog
      // to close, so the next pass cannot find the same dialog again.
      for (button in listOf(R.id.vDisagree, R.id.vDisagree, R.id.vAgree)) {
        // cross-border consent, then the account cancellation, then its success notice
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(button)?.isShown == true } == true })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(button).performClick()
        assertTrue(runUntil { !dialog.isShowing })
      }
      // The user still logged in on the app at this point, kept to compare with the user after
      // logout.
      val uid = runBlocking { repository.getUserInfo()!!.uid }
      // The same credentials are now refused, showing the account is gone on the server.
      assertEquals("The e-mail or password is incorrect.",
          runCatching { runBlocking { repository.loginWithEmail(EMAIL, PASS) } }.exceptionOrNull()?.tipMessage())

      // the /logout route: LogoutActivity, then the home screen with a new anonymous user
      val routed = shadowOf(screen).nextStartedActivity
      assertEquals(LogoutActivity::class.java.name, routed?.component?.className)
      val logout = Robolectric.buildActivity(LogoutActivity::class.java, routed).setup()
      val homeIntent = shadowOf(logout.get()).nextStartedActivity
      // LogoutActivity is run down before home receives the intent it started.
      logout.pause().stop().destroy()
      // HomeActivity is single-task: the home screen below gets the intent and logs in again
      Thread.sleep(1_000)
      // newIntent delivers the intent to the home activity already built, rather than building a
      // second one.
      home.newIntent(homeIntent)
      // the new user is asked again, and agreeing persists
      assertTrue(runUntil(20_000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.vDisagree)?.isShown == true })
      ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree).performClick()
      // vInitializing is hidden once home has finished starting up with the new user.
      assertTrue(runUntil { !home.get().findViewById<View>(R.id.vInitializing).isShown })
      assertTrue(koin.get<AgreementStore>().isAgreed())
      val user = runBlocking { repository.getUserInfo() }!!
      assertNotEquals(uid, user.uid)
      // The new user has a different uid and no e-mail, so it is anonymous.
      assertNull(user.email)
    } finally {
      Locale.setDefault(locale)
    }
  }

  private companion object {
    const val EMAIL = "ann@mail.example"
    /**
     * PASS and NEW_PASS differ so the change and reset tests can tell which password the server
     * accepts.
     */
    const val PASS = "secret123"
    const val NEW_PASS = "secret456"
  }
}
