/*
 * Checks that in-app paths lead to their activities. An action carried in a server reply opens a
 * pop-up whose button routes to another screen and sends a tracking event. A web page gets the
 * user token through its JavaScript bridge, and its action links route only when the current page
 * is on the allowed host. Started activities are read from the shadow application's queue.
 * Robolectric does not launch them, so each test builds the ones it drives itself.
 */
package com.daldario.nichi.route

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.calvirel.net.http.ApiClient
import app.http.CommonHeaders
import app.webview.AppInfoBridge
import com.daldario.nichi.AppDriver
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.mainland.R
import com.daldario.nichi.popup.PopupActivity
import com.daldario.nichi.pro.ProOptionsActivity
import com.daldario.nichi.web.WebActivity
import com.daldario.nichi.web.widiget.WebViewContainer
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import stubs.server.StubServer

/** Paths routed to their activities: from a server reply's header, a pop-up's button, a web page. */
@RunWith(RobolectricTestRunner::class)
class RouteTest {
  // the tracking client's Retrofit is built once per class loader, on the first test's server
  private val server = StubServer(if (ApiClient.retrofit.isInitialized()) ApiClient.retrofit.value.baseUrl().port else 0)
  private val app = shadowOf(RuntimeEnvironment.getApplication())
  private lateinit var home: ActivityController<HomeActivity>

  @Before
  fun start() {
    AppDriver.startWith(server)
    home = AppDriver.launchToHomeController()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    assertTrue(AppDriver.runUntil(20_000) { home.get().findViewById<View>(R.id.vTemplateList) != null })
  }

  @After
  fun tearDown() {
    server.stop()
    AppDriver.reset()
  }

  /** The next started activity of [type], the others before it dropped. */
  private fun started(type: Class<*>, millis: Long = 10_000): Intent? {
    // Each poll takes one intent off the queue, so intents of other types are consumed and lost.
    // On timeout, the last polled intent is null or of another type, and null is returned.
    var intent: Intent? = null
    AppDriver.runUntil(millis) { intent = app.nextStartedActivity; intent?.component?.className == type.name }
    return intent?.takeIf { it.component?.className == type.name }
  }

  @Test
  fun serverActionOpensPopupWhoseButtonRoutesAndTracks() {
    val popupJson = """{"content":[{"content":"Try ","style":0},{"content":"Pro","style":1}],
      "buttons":[{"content":"Go pro","uri":"/shop","confirm":"yes","style":0,
      "event":{"eventName":"popup_click","payload":"{\"button\":\"pro\"}"}}]}"""
    // The pop-up's JSON travels as URL-safe Base64 in the content parameter of the pushed action
    // path.
    server.pushAction("/popup?content=" + Base64.getUrlEncoder().encodeToString(popupJson.toByteArray()))
    // the home screen's reload meets the server, whose reply carries the action
    home.pause().stop().restart().start().resume()
    val popupIntent = started(PopupActivity::class.java)!!
    val popup = Robolectric.buildActivity(PopupActivity::class.java, popupIntent).setup().get()
    assertTrue(AppDriver.runUntil { popup.dialog?.isShowing == true })
    assertEquals("Try Pro", popup.dialog!!.findViewById<android.widget.TextView>(R.id.vContent).text.toString())
    // The event count before the click lets the later wait tell that a new event has arrived.
    val events = server.eventsReceived()
    (popup.dialog!!.findViewById<ViewGroup>(R.id.vButtonContainer)).getChildAt(0).performClick()
    // Clicking the first button routes /shop to the Pro options screen, sends the button's event
    // to the server and finishes the pop-up.
    assertTrue(started(ProOptionsActivity::class.java) != null)
    assertTrue(AppDriver.runUntil { server.eventsReceived() > events })
    assertTrue(popup.isFinishing)
  }

  @Test
  fun webPageAnsweredAndItsActionsRoutedFromAllowedHostsOnly() {
    WebActivity.openWeb(home.get(), "https://web.app.example/page")
    val web = Robolectric.buildActivity(WebActivity::class.java, started(WebActivity::class.java)!!).setup().get()
    val webView = web.findViewById<WebViewContainer>(R.id.vWeb).webView!!
    assertEquals("https://web.app.example/page", shadowOf(webView).lastLoadedUrl)
    // the page asks for the token on its JavaScript thread
    val bridge = shadowOf(webView).getJavascriptInterface("butterNativeClient") as AppInfoBridge
    var token: String? = null
    // The token getter runs on its own thread, as it would on the page's JavaScript thread, while
    // runUntil keeps the app's main loop going until that thread ends.
    val page = Thread { token = bridge.accessToken }.apply { start() }
    assertTrue(AppDriver.runUntil { !page.isAlive })
    assertEquals(CommonHeaders.INSTANCE.userToken, token)
    assertTrue(token!!.isNotEmpty())

    // An action link whose uri parameter is an encoded /shop path.
    val action = "nichi-bridging://bridge/action-uri?uri=%2Fshop"
    webView.loadUrl("https://other.example/page")
    // From another host the link is still consumed, returning true, but nothing is started within
    // a second.
    assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, action))
    assertNull(started(ProOptionsActivity::class.java, 1_000))
    webView.loadUrl("https://web.app.example/page")
    // The same link, from the allowed host's page, opens the Pro options screen.
    assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, action))
    assertTrue(started(ProOptionsActivity::class.java) != null)
  }
}
