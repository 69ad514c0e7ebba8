/*
 * Tests the editor's text screen, font locking, and saving and uploading a template, all on
 * official template 201 against a fresh stub server. openEditor keeps the activity controller so
 * tearDown can destroy the editor before the server stops and reset runs. Screens are found as the
 * primary navigation fragment of the nav host, and elements are touched with hand-timed events on
 * the canvas. The last test goes from a photo import through a save to the pictures folder, a
 * refused upload, a retry, and the server's list of the user's templates.
 */
package com.daldario.nichi.editor

import java.io.File
import com.daldario.nichi.editor.save.SaveFragment
import com.daldario.nichi.editor.main.MainEditorFragment
import app.template.jobs.TemplateListFilter
import app.editor.input.FontAdapter
import android.widget.TextView
import android.widget.EditText
import android.os.Environment
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import app.editor.element.TextRenderer
import app.privilege.PrivilegeRepository
import org.robolectric.annotation.GraphicsMode
import android.content.Intent
import android.os.SystemClock
import android.os.Looper
import android.Manifest
import java.time.Duration
import app.editor.element.PhotoElementView
import com.daldario.nichi.picker.PickerFragment
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.device.koin
import app.editor.element.TextElementView
import app.template.di.TemplateRepository
import com.daldario.nichi.AppDriver
import kotlinx.coroutines.runBlocking
import com.daldario.nichi.editor.text.InputTextFragment
import com.daldario.nichi.editor.view.TemplateEditor
import com.daldario.nichi.mainland.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/** The editor's text screen, and saving and uploading a template. */
@RunWith(RobolectricTestRunner::class)
class TextAndSaveTest {
  private val server = StubServer(0)
  /**
   * Kept so tearDown can destroy the editor even when a test fails partway.
   */
  private var editor: ActivityController<EditorActivity>? = null

  @Before
  fun start() {
    AppDriver.startWith(server)
  }

  @After
  fun tearDown() {
    // The editor is destroyed first, while the server is still up, then the shared state is reset.
    editor?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    server.stop()
    AppDriver.reset()
  }

  /** Official template 201 opened from the home screen's list. */
  private fun openEditor(): EditorActivity {
    editor = AppDriver.openTemplate(201)
    val activity = editor!!.get()
    assertTrue("no text element on the canvas", AppDriver.runUntil(20_000) { textView(activity) != null })
    return activity
  }

  private fun canvas(activity: EditorActivity) = activity.findViewById<TemplateEditor>(R.id.vEditor)

  private fun textView(activity: EditorActivity) =
      canvas(activity)?.elementViews?.firstOrNull { it is TextElementView }

  /**
   * The current screen is the nav host's primary navigation fragment, so this changes as the test
   * moves between screens.
   */
  private fun screen(activity: EditorActivity): Fragment? =
      activity.supportFragmentManager.findFragmentById(R.id.vNavHost)?.childFragmentManager?.primaryNavigationFragment

  /** [taps] quick taps, 150 ms apart, at the centre of the element [view] on the canvas. */
  private fun tap(activity: EditorActivity, view: View, taps: Int) {
    val x = view.translationX + view.width / 2f
    val y = view.translationY + view.height / 2f
    val t = SystemClock.uptimeMillis()
    // Each tap's times are set by hand. With taps = 2, the downs are at t and t+150 and the ups at
    // t+50 and t+200, close enough to count as a double tap.
    for (down in (0 until taps).map { t + 150L * it }) {
      canvas(activity).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
      canvas(activity).dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
  }

  /** A double tap on the text element, which opens the text screen. */
  private fun openText(activity: EditorActivity): InputTextFragment {
    tap(activity, textView(activity)!!.view, 2)
    assertTrue("no text screen", AppDriver.runUntil { (screen(activity) as? InputTextFragment)?.view != null })
    val text = screen(activity) as InputTextFragment
    // The text screen is ready once its font list shows three rows.
    assertTrue(AppDriver.runUntil { text.requireView().findViewById<RecyclerView>(R.id.vFontList).childCount == 3 })
    return text
  }

  private fun fontRow(text: InputTextFragment, id: Int): View {
    val list = text.requireView().findViewById<RecyclerView>(R.id.vFontList)
    val adapter = list.adapter as FontAdapter
    // first throws if no shown row holds that font id.
    return (0 until list.childCount).map { list.getChildAt(it) }.first { adapter.fonts[list.getChildAdapterPosition(it)].resource.id == id }
  }

  @Test
  fun textEditedIsWrittenBack() {
    val activity = openEditor()
    val text = openText(activity)
    val input = text.requireView().findViewById<EditText>(R.id.vTextInput)
    val done = text.requireView().findViewById<TextView>(R.id.vDone)
    assertTrue(AppDriver.runUntil { input.text.toString() == "Hello Nichi" })
    // Before any change, the done button reads cancel; after the edits it reads save.
    assertEquals(activity.getString(R.string.button_cancel), done.text.toString())
    input.setText("Good\nmorning")
    fontRow(text, 3).performClick()
    // Up to 20 s, since choosing the font may have to download it first.
    assertTrue("font 3 not chosen", AppDriver.runUntil(20_000) { text.vm.fontLive.value?.id == 3 })
    text.requireView().findViewById<View>(R.id.vAlignment).performClick()
    assertTrue(AppDriver.runUntil { text.vm.alignmentLive.value == "right" })
    assertEquals(activity.getString(R.string.button_save), done.text.toString())
    done.performClick()
    assertTrue(AppDriver.runUntil { screen(activity) is MainEditorFragment })
    // After done, the view model's template holds the new text, font id and alignment.
    val element = text.vm.template.elements.single { it.type == "text" }
    assertEquals("Good\nmorning", element.content)
    assertEquals(3, element.resourceId)
    assertEquals("right", element.alignment)
  }

  /** Native graphics, so that a text is measured in its own font. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun textAddedWithTheTextButtonShowsWhole() {
    val activity = openEditor()
    activity.findViewById<View>(R.id.vText).performClick()
    // Opened with the text button, not a double tap, the text screen is taken as ready when its
    // three font rows show.
    assertTrue(AppDriver.runUntil { (screen(activity) as? InputTextFragment)?.view?.findViewById<RecyclerView>(R.id.vFontList)?.childCount == 3 })
    val text = screen(activity) as InputTextFragment
    text.requireView().findViewById<EditText>(R.id.vTextInput).setText("Ciao mondo")
    text.requireView().findViewById<View>(R.id.vDone).performClick()
    lateinit var added: TextElementView
    assertTrue(AppDriver.runUntil {
      (canvas(activity).elementViews.firstOrNull { it.controller.element.content == "Ciao mondo" } as? TextElementView)?.also { added = it }?.width ?: 0 > 0
    })
    // as wide as its line in its font at its line size, with the renderer's padding on both sides
    val font = runBlocking { koin.get<TemplateRepository>().downloadResource(koin.get<PrivilegeRepository>().getFont(1)!!) }
    val line = TextRenderer(added.controller).apply { paint.typeface = Typeface.createFromFile(font) }.measure("Ciao mondo")
    assertEquals(line + 2 * added.bleeding, added.width.toFloat(), 2f)
  }

  @Test
  fun lockedFontRoutesToShop() {
    val activity = openEditor()
    val text = openText(activity)
    // Font 2 is locked: the tap routes to the shop instead of applying it.
    fontRow(text, 2).performClick()
    lateinit var routed: Intent
    assertTrue(AppDriver.runUntil { shadowOf(activity).nextStartedActivity?.also { routed = it } != null })
    assertEquals("/shop", routed.data?.path)
    assertEquals("font", routed.getStringExtra("sourceType"))
    assertEquals("2", routed.getStringExtra("sourceId"))
    // The element keeps font 1.
    assertEquals(1, text.vm.template.elements.single { it.type == "text" }.resourceId)
  }

  /** Native graphics, where a picture is really decoded. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun photoImportedThenSavedToPicturesThenUploadedAfterARefusedUpload() {
    val activity = openEditor()
    // a tap on the template's empty photo slot opens the picker, whose one photo is imported into it
    shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    // One photo in DCIM, so the picker's grid has exactly one cell.
    AppDriver.putPhotos("DCIM")
    tap(activity, canvas(activity).elementViews.first { it is PhotoElementView }.view, 1)
    // The looper runs 400 ms, longer than the platform's double-tap timeout, so the single tap is
    // handled as one.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    lateinit var grid: RecyclerView
    assertTrue("no picker", AppDriver.runUntil {
      (screen(activity) as? PickerFragment)?.view?.findViewById<RecyclerView>(R.id.vAlbumImageList)?.also { grid = it }?.childCount == 1
    })
    grid.getChildAt(0).performClick()
    val import = screen(activity)!!.requireView().findViewById<TextView>(R.id.vImport)
    // The import button shows the count selected out of the count allowed, here 1 of 1.
    assertTrue(AppDriver.runUntil { import.text.toString() == activity.getString(R.string.format_import_photo, 1, 1) })
    import.performClick()
    // Back on the main screen, the slot holds the imported photo.
    assertTrue(AppDriver.runUntil { (screen(activity) as? MainEditorFragment)?.templatePhotoManager?.getPhotoCount() == 1 })

    activity.findViewById<View>(R.id.vSave).performClick()
    // The save writes here, under Pictures/Nichi in external storage.
    val folder = File(Environment.getExternalStorageDirectory(), "Pictures/Nichi")
    val saved = activity.getString(R.string.tips_save_template_success)
    assertTrue("no picture saved", AppDriver.runUntil(30_000) {
      (screen(activity) as? SaveFragment)?.view?.findViewById<TextView>(R.id.vSaveProgressText)?.text?.toString() == saved
    })
    assertEquals(1, folder.listFiles()?.size)
    val picture = folder.listFiles()!![0]
    // FF D8 FF starts a JPEG file, so the picture is saved as JPEG.
    assertEquals(listOf(0xFF, 0xD8, 0xFF), picture.readBytes().take(3).map { it.toInt() and 0xFF })
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(picture.path, options)
    // Only the bounds are decoded here, which checks the saved size without building the bitmap.
    assertEquals(1800 to 3200, options.outWidth to options.outHeight)
    // at the slot's centre, the imported photo (half-transparent red) over the paper background
    val pixel = BitmapFactory.decodeFile(picture.path).getPixel(900, 900)
    // The pixel's hex value is the failure message.
    assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 0xF0 && Color.green(pixel) in 0x70..0x84 && Color.blue(pixel) in 0x70..0x84)

    val save = screen(activity)!!.requireView()
    // The server's object store limit is set to 0, so the first upload is refused.
    server.limitObjectStore(0)
    // The upload button shows once the save has ended.
    assertTrue(AppDriver.runUntil { save.findViewById<View>(R.id.vYes).visibility == View.VISIBLE })
    save.findViewById<View>(R.id.vYes).performClick()
    val retry = activity.getString(R.string.tips_upload_fail_and_retry)
    assertTrue("no retry offered", AppDriver.runUntil(30_000) { save.findViewById<TextView>(R.id.vSaveProgressText).text.toString() == retry })
    // After the refusal, the button stays up so the upload can be retried.
    assertEquals(View.VISIBLE, save.findViewById<View>(R.id.vYes).visibility)

    // The limit is lifted, so the retry below is accepted.
    server.limitObjectStore(Long.MAX_VALUE)
    save.findViewById<View>(R.id.vYes).performClick()
    // A successful upload finishes the editor.
    assertTrue("the editor did not finish", AppDriver.runUntil(30_000) { activity.isFinishing })
    // Afterwards the template list filter is set to the user's own templates.
    assertEquals(TemplateListFilter.TemplateSource.MINE, koin.get<TemplateListFilter>().source)
    val mine = runBlocking { koin.get<TemplateRepository>().getUserTemplates() }
    // The uploaded template comes back from the server with the template's text unchanged.
    assertEquals(listOf("Hello Nichi"), mine.single().elements.filter { it.type == "text" }.map { it.content })
  }
}
