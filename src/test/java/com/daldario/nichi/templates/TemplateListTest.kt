/*
 * Checks the home template list and what tapping its rows leads to, with AppDriver started against
 * a StubServer before each test and reset after. homeList agrees to the first dialog and waits for
 * the list; the template ids are read from the BravoTor adapter's items. row waits until a
 * template's row is laid out, and startedActivity waits for the intent a tap records, so open
 * grants storage permission, taps a template and returns where it led. mineTab creates three user
 * templates through TemplateApi on the server and switches to the MINE tab, for the paging and
 * deleting tests.
 */
package com.daldario.nichi.templates

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BravoTor
import app.device.accountRepository
import app.device.koin
import com.daldario.nichi.AppDriver
import com.daldario.nichi.editor.EditorActivity
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.mainland.R
import com.daldario.nichi.settings.SettingsActivity
import com.daldario.nichi.template.TemplateApi
import com.daldario.nichi.template.model.Template
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class TemplateListTest {
  /**
   * A new server for each test instance; tearDown stops it before AppDriver is reset.
   */
  private val server = StubServer(0)

  @Before
  fun start() {
    AppDriver.startWith(server)
  }

  @After
  fun tearDown() {
    server.stop()
    AppDriver.reset()
  }

  /** Launches to home, agrees and waits for the anonymous login to show the template list. */
  private fun homeList(): Pair<HomeActivity, RecyclerView> {
    // Only the activity is needed here; these tests never deliver a new intent to home.
    val home = AppDriver.launchToHome()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    // 20 s for the anonymous login; on failure the message lists the texts on screen.
    assertTrue("no template list: " + AppDriver.visibleTexts(AppDriver.contentOf(home)),
        AppDriver.runUntil(20_000) { home.findViewById<View>(R.id.vTemplateList) != null })
    return home to home.findViewById(R.id.vTemplateList)
  }

  /**
   * Only Template items count, so other entries the adapter holds leave the ids unchanged.
   */
  private fun templateIds(list: RecyclerView) =
      (list.adapter as BravoTor).items.filterIsInstance<Template>().map { it.id }

  @Test
  fun homeShowsTheOfficialTemplates() {
    val (home, list) = homeList()
    // The list fills in later, so the count is awaited before order and ids are checked exactly.
    assertTrue(AppDriver.runUntil { templateIds(list).size == 3 })
    assertEquals(listOf(201, 202, 203), templateIds(list))
    // At least one laid-out row must be bound as a TemplateViewHolder, not just present in the
    // adapter.
    assertTrue(AppDriver.runUntil { (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is TemplateViewHolder } })
    assertEquals(View.VISIBLE, home.findViewById<View>(R.id.vPro).visibility)
  }

  @Test
  fun settingsButtonStartsSettings() {
    val (home, _) = homeList()
    home.findViewById<View>(R.id.vSettings).performClick()
    // Robolectric records the started intent without starting SettingsActivity.
    val started = shadowOf(home).nextStartedActivity
    assertEquals(SettingsActivity::class.java.name, started?.component?.className)
  }

  private val app = RuntimeEnvironment.getApplication()

  /** The shown row of the template [id], once the list has laid it out. */
  private fun row(list: RecyclerView, id: Int): View {
    var row: View? = null
    // The row is captured inside the condition through also; runUntil's result is ignored and a
    // null row after the wait fails below with the ids shown.
    AppDriver.runUntil { AppDriver.templateRow(list, id).also { row = it } != null }
    return row ?: error("template $id is not shown: ${templateIds(list)}")
  }

  private fun startedActivity(home: HomeActivity) =
      if (AppDriver.runUntil(20_000) { shadowOf(home).peekNextStartedActivity() != null }) shadowOf(home).nextStartedActivity else null

  /** Taps the template [id] with the storage permission granted; what it starts. */
  private fun open(id: Int): Intent? {
    // Granted before the tap, so it goes straight on to downloading or routing; the refusal test
    // leaves it ungranted.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val (home, list) = homeList()
    row(list, id).performClick()
    return startedActivity(home)
  }

  @Test
  fun openingAnUnlockedTemplateDownloadsItsResourcesThenStartsTheEditor() {
    val started = open(201)
    assertEquals(EditorActivity::class.java.name, started?.component?.className)
    // The default of 0 makes a missing template_id extra fail.
    assertEquals(201, started!!.getIntExtra("template_id", 0))
    // the loading dialog showed the download's progress
    val loading = ShadowDialog.getLatestDialog()
    // Only the format string's text before its first % is compared, since the progress number
    // after it changes while downloading.
    assertTrue(loading.findViewById<TextView>(R.id.vLoadingText).text.startsWith(app.getString(R.string.format_downloading_template_resource).substringBefore('%')))
    for (key in listOf("Font[1]", "Sticker[1]", "Filter[1]", "Background[1]")) {
      val path = accountRepository.getCachedFile(key)?.localPath
      // Each resource must have a cache entry whose file exists under the app's external cache
      // folder.
      assertTrue("$key at $path", path != null && File(path).exists() && path.startsWith(app.externalCacheDir!!.path))
    }
  }

  @Test
  fun openingALockedTemplateRoutesToTheShop() {
    val routed = open(202)
    assertEquals("/shop", routed?.data?.path)
    assertEquals("template", routed!!.getStringExtra("sourceType"))
    // The shop route carries the source as a string id, "202", not an int.
    assertEquals("202", routed.getStringExtra("sourceId"))
  }

  @Test
  fun refusingTheStoragePermissionShowsItsToast() {
    // With the permission not granted and a rationale asked for, the tap shows a dialog before any
    // download.
    shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
    val (_, list) = homeList()
    row(list, 201).performClick()
    // android.R.id.button2 is the negative button of an AlertDialog; pressing it refuses the
    // permission.
    assertTrue(AppDriver.runUntil { ShadowDialog.getLatestDialog().let { it.isShowing && it.findViewById<View>(android.R.id.button2) != null } })
    ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button2).performClick()
    assertTrue(AppDriver.runUntil {
      ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text == app.getString(R.string.error_open_template_with_no_write_external_storage_permission)
    })
  }

  /** Three templates of the user's (two pages), then the MINE tab. */
  private fun mineTab(): Pair<HomeActivity, RecyclerView> {
    val (home, list) = homeList()
    // Waits for the official templates, since first below throws on an empty list.
    AppDriver.runUntil { templateIds(list).size == 3 }
    val official = (list.adapter as BravoTor).items.filterIsInstance<Template>().first()
    // Three copies of the first official template are made on the server directly, not through the
    // screen.
    runBlocking { repeat(3) { koin.get<TemplateApi>().createTemplate(official) } }
    home.findViewById<View>(R.id.vTabMine).performClick()
    return home to list
  }

  @Test
  fun mineTabListsTheUsersTemplatesPageByPageAndCreatesNew() {
    val (home, list) = mineTab()
    // the second page comes as the load-more row shows
    assertTrue("${templateIds(list)}", AppDriver.runUntil { templateIds(list) == listOf(1002, 1001, 1000) })
    // Positions count every adapter entry, not only templates; this tap is expected to open the
    // editor with picker set.
    list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    val started = startedActivity(home)
    assertEquals(EditorActivity::class.java.name, started?.component?.className)
    assertTrue(started!!.getBooleanExtra("picker", false))
  }

  @Test
  fun longPressOnAUsersTemplateDeletesItOnlyOnYes() {
    val (_, list) = mineTab()
    assertTrue(AppDriver.runUntil { templateIds(list).size == 3 })
    fun confirm(button: Int) {
      // A long press on template 1001 asks for confirmation with the delete message.
      row(list, 1001).performLongClick()
      val dialog = ShadowDialog.getLatestDialog()
      assertEquals(app.getString(R.string.tips_delete_template), dialog.findViewById<TextView>(android.R.id.message).text.toString())
      dialog.findViewById<View>(button).performClick()
    }
    // button2 is the negative choice; after a half-second wait all three templates must remain.
    confirm(android.R.id.button2)
    AppDriver.runUntil(500) { false }
    assertEquals(listOf(1002, 1001, 1000), templateIds(list))
    // button1 is the positive choice, after which 1001 must leave the list.
    confirm(android.R.id.button1)
    assertTrue(AppDriver.runUntil { templateIds(list) == listOf(1002, 1000) })
    // and on the server
    assertTrue(AppDriver.runUntil { runBlocking { koin.get<TemplateApi>().getUserTemplates(null) }.data.map { it.id } == listOf(1002, 1000) })
  }
}
