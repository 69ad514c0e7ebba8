/*
 * Shared steps for the Robolectric tests that run the whole app. Tests usually call startWith
 * first, which marks the device online, starts WorkManager and the stub server, and stores the
 * server as the app's domain. They then use launchToHome or openTemplate, which follow the
 * launcher to home or the editor by taking each started intent. runUntil keeps the main looper
 * turning while background work and the server answer. reset must run after each test: Robolectric
 * keeps static state across tests in one class loader, so it closes home and puts the privacy,
 * splash, WorkManager and Koin state back to their starting values.
 */
package com.daldario.nichi

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.adapter.BravoTor
import app.device.accountRepository
import app.privacy.PrivacyAgreement
import app.splash.SplashLifecycle
import org.koin.core.context.stopKoin
import com.daldario.nichi.editor.EditorActivity
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.mainland.R
import com.daldario.nichi.splash.SplashActivity
import com.daldario.nichi.template.model.Template
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StubServer
import java.io.File

/**
 * Drives the app as its user does: the launcher activity, then the activity it starts, with the
 * main looper run while the app's background work goes on.
 */
object AppDriver {
  /**
   * What the manifest's start-up initializer does on a device, where Robolectric installs no
   * content provider: WorkManager with its default configuration. The instance of an earlier
   * test in this class loader is dropped first.
   */
  fun startWorkManager() {
    // the device is online: a validated network, which the works' CONNECTED constraint waits for
    val app = RuntimeEnvironment.getApplication()
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    // The capabilities go on the active network, which is the network the app asks about, so it
    // reports both internet access and validation.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    // Clearing the delegate lets initialize install an instance again when an earlier test has
    // already set one.
    WorkManagerImpl.setDelegate(null)
    WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
  }

  /**
   * A test's start: the device online for WorkManager, the stand-in [server] running, and the app
   * pointed at it. Glide watches the network only with ACCESS_NETWORK_STATE, through a
   * process-wide receiver that would outlive a test's activities, so that permission is denied.
   */
  fun startWith(server: StubServer) {
    // The permission is denied before any activity starts, so Glide never registers that receiver.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
    startWorkManager()
    server.start()
    // The domain can be set only once the server is started and its base URL is known.
    useServer(server.baseUrl())
  }

  /** Points the app's stored domain name at the stand-in server. */
  fun useServer(baseUrl: String) {
    accountRepository.domainName = baseUrl
  }

  /**
   * Set by launchToHomeController so that reset can close the home screen without the test keeping
   * the controller itself.
   */
  private var home: ActivityController<HomeActivity>? = null

  /**
   * Closes the home screen and drops the app's process-wide state, which outlives one test in
   * Robolectric's class loader.
   */
  fun reset() {
    // Skipped when the test has already destroyed the activity.
    home?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    home = null
    // Consent and the actions queued until consent are static, so they would carry over into the
    // next test.
    PrivacyAgreement.instance.setAgreed(false)
    PrivacyAgreement.pendingActions.clear()
    // The splash callbacks hang on the application, which Robolectric builds again for each test,
    // so they are unregistered and the counters go back to their defaults.
    SplashLifecycle.application?.unregisterActivityLifecycleCallbacks(SplashLifecycle.INSTANCE)
    SplashLifecycle.application = null
    SplashLifecycle.startedCount = 0
    SplashLifecycle.splashEnabled = true
    // result.get() blocks until the cancel and the prune are done. Old finished records are
    // removed, so a later getWorkInfosForUniqueWork(...).firstOrNull() cannot read a state left by
    // an earlier test.
    WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
    WorkManager.getInstance(RuntimeEnvironment.getApplication()).pruneWork().result.get()
    // Koin is global, and a later startKoin would fail while it is still started.
    stopKoin()
    // the cross-border check ignores a second check within one second
    Thread.sleep(1_000)
  }

  /** Runs the main looper until [done] holds or [millis] pass; returns whether it held. */
  fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
    // The deadline is real time. Background threads work during each sleep, while idle() runs only
    // the main-looper tasks that are already due.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      // A condition is checked only after the looper has been idled, so work that has been posted
      // gets its chance first.
      if (done()) return true
      Thread.sleep(20)
    }
    // One last check after the deadline, so a condition that became true during the final sleep
    // still counts. With `runUntil(200) { false }` the loop simply turns the looper for about 200
    // ms and returns false.
    return done()
  }

  /** Starts the launcher activity and follows it to the home screen. */
  fun launchToHome(): HomeActivity = launchToHomeController().get()

  fun launchToHomeController(): ActivityController<HomeActivity> {
    // setup() takes the splash through create, start, postCreate, resume and visible, which starts
    // the splash logic.
    val splashController = Robolectric.buildActivity(SplashActivity::class.java).setup()
    val splash = splashController.get()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    check(runUntil { splash.isFinishing }) { "the splash screen did not finish" }
    // as the system does with a finishing activity
    splashController.pause().stop().destroy()
    // nextStartedActivity removes the intent from the application's queue, so each started
    // activity is read only once.
    val intent = app.nextStartedActivity
    check(intent?.component?.className == HomeActivity::class.java.name) { "home was not started: $intent" }
    // Home is built from the same intent the splash sent, so its extras reach it, and it is stored
    // for reset.
    return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { home = it }
  }

  /** The shown row of the template [id] on the home [list], or null while it is not laid out. */
  fun templateRow(list: RecyclerView, id: Int): View? =
      (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
        ((list.adapter as BravoTor).items.getOrNull(list.getChildViewHolder(it).layoutPosition) as? Template)?.id == id
      }

  /**
   * Home, consent, then official template [id] tapped on the list once it shows there: its
   * resources downloaded, then the editor started with its template_id.
   */
  fun openTemplate(id: Int): ActivityController<EditorActivity> {
    // Granted before home starts, so the template download is not stopped by a permission request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val home = launchToHome()
    // The privacy dialog must be the latest dialog. The !! fails the test if it has no agree
    // button.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    var row: View? = null
    check(runUntil(20_000) {
      row = home.findViewById<RecyclerView>(R.id.vTemplateList)?.let { templateRow(it, id) }
      row != null
    }) { "template $id is not on the list" }
    row!!.performClick()
    // Set by the runUntil lambda from the intent that home started. It is read only after the
    // check has passed.
    lateinit var intent: Intent
    check(runUntil(20_000) { shadowOf(home).nextStartedActivity?.also { intent = it } != null }) { "no editor started" }
    // The editor gets the exact intent that home sent, template_id included.
    return Robolectric.buildActivity(EditorActivity::class.java, intent).setup()
  }

  /** Puts one photo per given folder (a top-level directory) into the MediaStore and writes its file. */
  fun putPhotos(vararg folders: String) {
    val app = RuntimeEnvironment.getApplication()
    // The index makes the names distinct (photo0.png, photo1.png, …) even when two photos share a
    // folder.
    for ((i, folder) in folders.withIndex()) {
      val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "photo$i.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.RELATIVE_PATH, "$folder/")
        // Photos in the same folder get the same hashCode, so they fall into one bucket, as an
        // album.
        put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode())
      })!!
      // DATA gives the file path that the provider assigned to the new row. The file is written
      // there, because the insert creates only the row.
      app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use {
        it.moveToFirst()
        // Parent folders are made first. The decodable PNG bytes then let the picker show and
        // import the photo.
        File(it.getString(0)).apply { parentFile!!.mkdirs() }.writeBytes(PNG)
      }
    }
  }

  /** A 1x1 PNG. */
  private val PNG: ByteArray = java.util.Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")

  /** The texts of the visible text views under [root], in layout order. */
  fun visibleTexts(root: View): List<String> {
    // isShown is false when the view or any ancestor is not visible, so a hidden subtree is pruned
    // as a whole.
    if (!root.isShown) return emptyList()
    return when (root) {
      is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
      is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
      else -> emptyList()
    }
  }

  /**
   * The decor view covers the whole window, and the activity's content lies below it.
   */
  fun contentOf(activity: Activity): View = activity.window.decorView
}
