package com.daldario.nichi.templates

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BravoTor
import com.daldario.nichi.AppDriver
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.mainland.R
import com.daldario.nichi.settings.SettingsActivity
import com.daldario.nichi.template.model.Template
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class TemplateListTest {
  private val server = StubServer(0)

  @Before
  fun start() {
    // Glide watches the network only with this permission, through a process-wide receiver that
    // would outlive this test's activities
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
    AppDriver.startWorkManager()
    server.start()
    AppDriver.useServer(server.baseUrl())
  }

  @After
  fun tearDown() {
    server.stop()
    AppDriver.reset()
  }

  /** Launches to home, agrees and waits for the anonymous login to show the template list. */
  private fun homeList(): Pair<HomeActivity, RecyclerView> {
    val home = AppDriver.launchToHome()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    assertTrue("no template list: " + AppDriver.visibleTexts(AppDriver.contentOf(home)),
        AppDriver.runUntil(20_000) { home.findViewById<View>(R.id.vTemplateList) != null })
    return home to home.findViewById(R.id.vTemplateList)
  }

  private fun templateIds(list: RecyclerView) =
      (list.adapter as BravoTor).items.filterIsInstance<Template>().map { it.id }

  @Test
  fun homeShowsTheOfficialTemplates() {
    val (home, list) = homeList()
    assertTrue(AppDriver.runUntil { templateIds(list).size == 3 })
    assertEquals(listOf(201, 202, 203), templateIds(list))
    assertTrue(AppDriver.runUntil { (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is TemplateViewHolder } })
    assertEquals(View.VISIBLE, home.findViewById<View>(R.id.vPro).visibility)
  }

  @Test
  fun settingsButtonStartsSettings() {
    val (home, _) = homeList()
    home.findViewById<View>(R.id.vSettings).performClick()
    val started = shadowOf(home).nextStartedActivity
    assertEquals(SettingsActivity::class.java.name, started?.component?.className)
  }
}
