/*
 * Exercises the photo picker inside the editor activity: scanning device photos into folders, the
 * nine-photo selection cap, importing into a new template, and a refused storage permission. Each
 * test starts from the home screen, accepts the consent dialog and builds the editor with the
 * picker extra. It keeps the editor's controller so tearDown can destroy the editor if it is still
 * alive. Photos are placed per folder name through AppDriver.
 */
package com.daldario.nichi.picker

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.picker.album.AlbumFolderAdapter
import app.picker.album.AlbumImageAdapter
import com.daldario.nichi.AppDriver
import com.daldario.nichi.editor.EditorActivity
import com.daldario.nichi.editor.main.MainEditorFragment
import com.daldario.nichi.editor.view.TemplateEditor
import app.editor.element.PhotoElementView
import app.template.di.TemplateRepository
import app.template.di.TemplateRepository2
import androidx.core.view.children
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import com.daldario.nichi.mainland.R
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

@RunWith(RobolectricTestRunner::class)
class PickerTest {
  private val server = StubServer(0)
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Set by openPicker; tearDown destroys the activity unless it already has been.
   */
  private var editor: ActivityController<EditorActivity>? = null

  @Before
  fun start() {
    AppDriver.startWith(server)
  }

  @After
  fun tearDown() {
    editor?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    server.stop()
    AppDriver.reset()
  }

  /** Home, consent, then the editor in picker mode, as the home screen's "create new" tile starts it. */
  private fun openPicker(): EditorActivity {
    val home = AppDriver.launchToHome()
    // The consent dialog must be accepted before the home screen shows the template list.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.vAgree)!!.performClick()
    assertTrue(AppDriver.runUntil(20_000) { home.findViewById<View>(R.id.vTemplateList) != null })
    val intent = Intent(home, EditorActivity::class.java).putExtra("picker", true)
    val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().also { editor = it }.get()
    // This only waits for the album grid view to exist; its items may still be loading.
    AppDriver.runUntil { activity.findViewById<View>(R.id.vAlbumImageList) != null }
    return activity
  }

  /** With the permission granted: the picker once it shows every photo put into these folders. */
  private fun openPickerWith(vararg folders: String): EditorActivity {
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    // One photo is placed per name, so a repeated name puts several photos in the same folder. The
    // wait therefore compares the grid's item count with the number of names.
    AppDriver.putPhotos(*folders)
    return openPicker().also { picker -> assertTrue(AppDriver.runUntil { picker.grid().adapter!!.itemCount == folders.size }) }
  }

  private fun EditorActivity.grid() = findViewById<RecyclerView>(R.id.vAlbumImageList)

  private fun RecyclerView.click(position: Int) {
    scrollToPosition(position)
    // A RecyclerView binds views only for positions on screen, so the click scrolls first and
    // waits for a bound view holder.
    assertTrue(AppDriver.runUntil { findViewHolderForAdapterPosition(position) != null })
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
  }

  @Test
  fun scanShowsPhotosInTheirFolders() {
    val picker = openPickerWith("DCIM", "Pictures", "DCIM")
    val grid = picker.grid()
    assertTrue(AppDriver.runUntil { grid.childCount == 3 })
    val folders = picker.findViewById<RecyclerView>(R.id.vFolderList)
    val names = (folders.adapter as AlbumFolderAdapter).folders.map { it.name }
    // The "All" entry comes first. The other folder names are sorted here because their order is
    // not what the test checks.
    assertEquals(listOf("All", "DCIM", "Pictures"), names.take(1) + names.drop(1).sorted())
    assertEquals("All", picker.findViewById<TextView>(R.id.vSelectedFolderName).text.toString())

    // Tapping the header that shows the current folder name opens the folder list.
    picker.findViewById<View>(R.id.vSelectedFolderName).performClick()
    assertEquals(View.VISIBLE, folders.visibility)
    folders.click(names.indexOf("Pictures"))
    // Choosing Pictures narrows the grid to its single photo and renames the header.
    assertTrue(AppDriver.runUntil { grid.adapter!!.itemCount == 1 })
    assertEquals("Pictures", picker.findViewById<TextView>(R.id.vSelectedFolderName).text.toString())
    assertTrue((grid.adapter as AlbumImageAdapter).images.single().path.contains("/Pictures/"))
  }

  @Test
  fun selectionStopsAtNinePhotos() {
    val picker = openPickerWith(*Array(10) { "DCIM" })
    val grid = picker.grid()
    val import = picker.findViewById<TextView>(R.id.vImport)
    // Each of the first nine clicks raises the import label's count by one, from 1 of 9 up to 9 of
    // 9.
    for (i in 0 until 9) {
      grid.click(i)
      assertTrue(AppDriver.runUntil { import.text.toString() == app.getString(R.string.format_import_photo, i + 1, 9) })
    }
    // The tenth photo is refused: a toast names the cap of 9, the label stays at 9 of 9, and only
    // nine images remain selected.
    grid.click(9)
    val toast = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString() }
    assertTrue(AppDriver.runUntil { toast() == app.getString(R.string.format_max_pick_x_photos, 9) })
    assertEquals(app.getString(R.string.format_import_photo, 9, 9), import.text.toString())
    assertEquals(9, (grid.adapter as AlbumImageAdapter).images.count { it.selected })
  }

  @Test
  fun importIntoANewTemplate() {
    val picker = openPickerWith("DCIM", "Pictures", "DCIM")
    val grid = picker.grid()
    // Positions 0 and 2 are picked, so the label reads 2 of 9 and picked keeps their two paths.
    grid.click(0)
    grid.click(2)
    assertTrue(AppDriver.runUntil { picker.findViewById<TextView>(R.id.vImport).text.toString() == app.getString(R.string.format_import_photo, 2, 9) })
    val picked = (grid.adapter as AlbumImageAdapter).images.filter { it.selected }.map { it.path }
    picker.findViewById<View>(R.id.vImport).performClick()

    // the stand-in server's preset template for two photos is template 2
    val host = picker.supportFragmentManager.findFragmentById(R.id.vNavHost)!!
    // The fragment is looked up on every poll, since the main editor fragment appears only after
    // the import navigates.
    val editor = { host.childFragmentManager.primaryNavigationFragment as? MainEditorFragment }
    assertTrue(AppDriver.runUntil(20_000) { editor()?.view?.findViewById<TemplateEditor>(R.id.vEditor)?.children?.count { it is PhotoElementView } == 2 })
    assertEquals(2, editor()!!.globalEditorViewModel.templateId)
    // The Koin repository is cast to TemplateRepository2 to reach getUserTemplate and
    // getMissingResources. The new user template 2 must have no missing resources.
    val repository = GlobalContext.get().koin.get<TemplateRepository>() as TemplateRepository2
    val template = runBlocking { repository.getUserTemplate(2) }
    assertEquals(emptyList<Any>(), runBlocking { repository.getMissingResources(template, false) })
    val photos = editor()!!.templatePhotoManager
    // The paths are compared as sets: each photo element holds one of the picked paths, in any
    // order.
    assertEquals(picked.toSet(), template.elements.filter { it.type == "photo" }.map { photos.getPhoto(it.id)?.path }.toSet())
  }

  @Test
  fun refusedPermissionClosesThePicker() {
    AppDriver.putPhotos("DCIM")
    // The permission is not granted here and the rationale flag is set, so opening the picker
    // shows the rationale AlertDialog.
    shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
    val picker = openPicker()
    assertTrue(AppDriver.runUntil { ShadowDialog.getLatestDialog() is AlertDialog })
    val rationale = ShadowDialog.getLatestDialog() as AlertDialog
    rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    assertTrue(AppDriver.runUntil { picker.isFinishing })
    // Declining the rationale closes the picker without listing any photo.
    assertEquals(0, picker.grid().adapter!!.itemCount)
  }
}
