/*
 * Robolectric tests that drive the Pro options screen the way a user reaches it. Setup launches
 * the app against StubServer, accepts the home dialog, waits for the PRO button and opens
 * ProOptionsActivity from the intent the home screen started. Setup then waits for the prices to
 * load, so each test starts from a filled screen. The tests cover the price rows, a failed and a
 * forced successful payment through the payment sheet, and redemption codes. Teardown clears the
 * forced Ping++ result, stops the server and resets AppDriver.
 */
package com.daldario.nichi.pro

import android.Manifest
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.daldario.nichi.AppDriver
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.mainland.R
import com.daldario.nichi.settings.login.bind_email.BindEmailActivity
import com.pingplusplus.android.Pingpp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** The Pro options, opened from the home screen's PRO button, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProOptionsTest {
  private val server = StubServer(0)
  private lateinit var home: ActivityController<HomeActivity>
  /**
   * The controller is kept, not just the activity, so a test can replay the screen's lifecycle.
   */
  private lateinit var proController: ActivityController<ProOptionsActivity>
  private lateinit var pro: ProOptionsActivity

  @Before
  fun start() {
    AppDriver.startWith(server)
    home = AppDriver.launchToHomeController()
    // The `!!` fails setup at once if the latest dialog has no vAgree view.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    // The PRO button only counts once it is visible, which may happen after home finishes loading.
    assertTrue(AppDriver.runUntil(20_000) { home.get().findViewById<View>(R.id.vPro)?.visibility == View.VISIBLE })
    home.get().findViewById<View>(R.id.vPro).performClick()
    // Reading nextStartedActivity consumes the intent from the home shadow's queue.
    val intent = shadowOf(home.get()).nextStartedActivity
    assertEquals(ProOptionsActivity::class.java.name, intent?.component?.className)
    assertEquals("template_list", intent.getStringExtra("sourceType"))
    // Building from the captured intent passes the same sourceType extra to the activity.
    proController = Robolectric.buildActivity(ProOptionsActivity::class.java, intent).setup()
    pro = proController.get()
    // The wait covers both the trial remark and the annual option, so price assertions never race
    // the load.
    assertTrue(AppDriver.runUntil { text(R.id.vTrialRemark).isNotEmpty() && pro.findViewById<View>(R.id.vAnnuallyOption).visibility == View.VISIBLE })
  }

  @After
  fun tearDown() {
    // This undoes the result forced by setResultForTest("success"), so it cannot leak into the
    // next test.
    Pingpp.setResultForTest(null)
    server.stop()
    AppDriver.reset()
  }

  private fun text(id: Int) = pro.findViewById<TextView>(id).text.toString()

  /**
   * This returns null when there is no toast or the toast's view lacks toast_text.
   */
  private fun lastToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

  @Test
  fun pricesShown() {
    // product 11 (monthly) fills the annual row, product 12 (yearly) the trial row
    assertEquals("¥18.00 / month", text(R.id.vAnnuallyRemark))
    assertEquals("¥25.00", text(R.id.vAnnuallyOriginalPrice))
    // The strike-through is tested as a single bit of paintFlags.
    assertTrue(pro.findViewById<TextView>(R.id.vAnnuallyOriginalPrice).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
    assertEquals("¥128.00 / year", text(R.id.vTrialRemark))
    assertEquals(View.VISIBLE, pro.findViewById<View>(R.id.vNormalLogin).visibility)
  }

  @Test
  fun unpaidPaymentShowsTheFailure() {
    pro.findViewById<View>(R.id.vAnnuallyOption).performClick()
    val sheet = ShadowDialog.getLatestDialog()
    assertTrue(AppDriver.runUntil { sheet.isShowing })
    sheet.findViewById<View>(R.id.vAlipayPayment).performClick()
    sheet.findViewById<View>(R.id.vOkForPay).performClick()
    // the order is made, then the Ping++ stand-in answers "fail"
    assertTrue(AppDriver.runUntil { lastToast() == pro.getString(R.string.tips_pay_error) })
    assertEquals(View.VISIBLE, pro.findViewById<View>(R.id.vNormalLogin).visibility)
    // Null here shows that no screen was opened after the failure.
    assertEquals(null, shadowOf(pro).nextStartedActivity)
  }

  @Test
  fun aPaidOrderIsHandledOnceWhenTheScreenComesBack() {
    Pingpp.setResultForTest("success")
    pro.findViewById<View>(R.id.vAnnuallyOption).performClick()
    val sheet = ShadowDialog.getLatestDialog()
    assertTrue(AppDriver.runUntil { sheet.isShowing })
    sheet.findViewById<View>(R.id.vAlipayPayment).performClick()
    sheet.findViewById<View>(R.id.vOkForPay).performClick()
    // the anonymous user's refresh after the payment opens the email binding
    val bindEmail = BindEmailActivity::class.java.name
    // peek leaves the intent queued while polling, and the next line consumes it so the later
    // check sees only new starts.
    assertTrue(AppDriver.runUntil { shadowOf(pro).peekNextStartedActivity()?.component?.className == bindEmail })
    shadowOf(pro).nextStartedActivity
    // back from it, the paid order is not handled a second time
    proController.pause().stop().restart().start().resume()
    // The result is ignored because this only gives the screen up to 3_000 to start something
    // wrongly.
    AppDriver.runUntil(3_000) { shadowOf(pro).peekNextStartedActivity() != null }
    assertEquals(null, shadowOf(pro).nextStartedActivity)
  }

  @Test
  fun redeemedCodeMakesThePro() {
    pro.findViewById<View>(R.id.vRedemption).performClick()
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.vRedemptionCode).setText("nichi-year")
    dialog.findViewById<View>(R.id.vOkForRedemptionCode).performClick()
    // Success requires both that the dialog closed and that the expiry row appeared.
    assertTrue(AppDriver.runUntil { !dialog.isShowing && pro.findViewById<View>(R.id.vProExpiredAt).visibility == View.VISIBLE })
    assertEquals(View.GONE, pro.findViewById<View>(R.id.vNormalLogin).visibility)
    // back on the home screen, its reload hides the PRO button
    home.pause().stop().restart().start().resume()
    assertTrue(AppDriver.runUntil { home.get().findViewById<View>(R.id.vPro).visibility == View.GONE })
  }

  @Test
  fun emptyCodeRefused() {
    pro.findViewById<View>(R.id.vRedemption).performClick()
    val dialog = ShadowDialog.getLatestDialog()
    // No text was entered, so the code is empty.
    dialog.findViewById<View>(R.id.vOkForRedemptionCode).performClick()
    assertEquals(pro.getString(R.string.error_empty_redemption), lastToast())
    // The dialog stays open after the refusal so a code can still be entered.
    assertTrue(dialog.isShowing)
  }
}
