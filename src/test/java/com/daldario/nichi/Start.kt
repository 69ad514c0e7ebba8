/*
 * Runs the app by hand under Robolectric with native graphics and reports what its user would see.
 * It starts the stub server, WorkManager and the app's domain, then follows the launcher to home
 * and accepts the privacy dialog if one shows. It waits for the home loading view to go away and
 * prints the visible texts. It then draws the home window into a PNG. The finally block stops the
 * server even when a step throws.
 */
package com.daldario.nichi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.daldario.nichi.mainland.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File

/**
 * The program's start (README): the stand-in server on 127.0.0.1 (port from -Dport, else a free
 * one), then the app under Robolectric from its launcher activity; the user's consent is given in
 * the privacy dialog and the main looper runs until the home screen settles. Prints what each
 * screen shows and saves the home screen to target/start/home.png. Not one of the tests: its
 * name is outside surefire's test pattern, so only `-Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
  @Test
  fun start() {
    // `-Dport` fixes the port so the server can be reached from outside. Without it, 0 takes a
    // free port.
    val server = StubServer(Integer.getInteger("port", 0)).apply { start() }
    try {
      println("stand-in server: ${server.baseUrl()}")
      // Unlike startWith, ACCESS_NETWORK_STATE is not denied here, and reset is never called: the
      // run ends after a single launch.
      AppDriver.startWorkManager()
      AppDriver.useServer(server.baseUrl())
      val home = AppDriver.launchToHome()
      val dialog = ShadowDialog.getLatestDialog()
      // The dialog is tapped only if one is showing, so a launch without a consent prompt still
      // goes on.
      if (dialog != null && dialog.isShowing) {
        println("privacy dialog: ${AppDriver.visibleTexts(dialog.window!!.decorView)}")
        dialog.findViewById<View>(R.id.vAgree)!!.performClick()
      }
      val loading = home.findViewById<View>(R.id.vHomeLoading)
      // Waits at most 30 s. A timeout does not fail the run, and it goes on to print and draw
      // whatever is shown.
      AppDriver.runUntil(30_000) { loading.visibility == View.GONE }
      // Turns the looper for one more second, so work posted after loading ends is drawn too.
      AppDriver.runUntil(1_000) { false }
      val root = AppDriver.contentOf(home)
      println("home screen: ${AppDriver.visibleTexts(root)}")
      // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
      val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
      root.draw(Canvas(bitmap))
      val file = File("target/start/home.png").absoluteFile
      file.parentFile.mkdirs()
      file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      println("screenshot: $file")
    } finally {
      server.stop()
    }
  }
}
