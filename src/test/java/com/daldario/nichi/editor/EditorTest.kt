/*
 * Tests the template editor canvas on template 201, opened through the home list against a fresh
 * stub server. openEditor waits until the canvas holds the photo, text and sticker views. Tests
 * then act through the resource panels (pick) or through raw touch events sent to the canvas
 * (touch). Results are read from the canvas's child views, from intents the activity started, and
 * from the shadow vibrator. startWith and reset bracket every test so static app state does not
 * leak between them.
 */
package com.daldario.nichi.editor

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.editor.element.PhotoElementView
import app.editor.element.StickerView
import app.editor.element.TextElementView
import com.daldario.nichi.AppDriver
import com.daldario.nichi.editor.main.MainEditorFragment
import com.daldario.nichi.editor.view.TemplateEditor
import com.daldario.nichi.mainland.R
import com.daldario.nichi.pro.ProOptionsActivity
import com.daldario.nichi.template.model.Template
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class EditorTest {
  /**
   * Not started here; startWith starts it before each test.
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

  /** Template 201 (a photo, a text and a sticker) opened from the home screen's list. */
  private fun openEditor(): Pair<EditorActivity, TemplateEditor> {
    val activity = AppDriver.openTemplate(201).get()
    val editor = activity.findViewById<TemplateEditor>(R.id.vEditor)
    // Child order is photo, text, sticker, as the first test asserts and later tests rely on.
    assertTrue("the template's elements are not on the canvas", AppDriver.runUntil(20_000) { editor.childCount == 3 })
    return activity to editor
  }

  private fun fragmentOf(activity: EditorActivity) =
      activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as MainEditorFragment

  private fun children(editor: TemplateEditor) = (0 until editor.childCount).map { editor.getChildAt(it) }

  private fun touch(editor: TemplateEditor, action: Int, x: Float, y: Float, downTime: Long) {
    // The down time stays the same for a whole gesture while the event time is now, so the canvas
    // sees one gesture. Each event is recycled after it is dispatched.
    val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
    editor.dispatchTouchEvent(event)
    event.recycle()
  }

  private fun centreOf(view: View) =
      (view.translationX + view.width / 2f) to (view.translationY + view.height / 2f)

  /** Clicks the panel button, then the list row whose resource has [id]. */
  private fun pick(activity: EditorActivity, button: Int, list: Int, id: Int) {
    activity.findViewById<View>(button).performClick()
    assertTrue(AppDriver.runUntil {
      val rows = activity.findViewById<RecyclerView>(list)
      // More than one row is needed before a row is looked for, so the list is taken as filled
      // once a second row exists.
      rows != null && rows.childCount > 1
    })
    val rows = activity.findViewById<RecyclerView>(list)
    // first throws if no shown row holds the id, which fails the test at once.
    val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first {
      when (val adapter = rows.adapter) {
        is app.editor.actions.SelectableResourceAdapter -> adapter.items[rows.getChildAdapterPosition(it)].resource.id == id
        is app.editor.actions.StickerAdapter -> adapter.items[rows.getChildAdapterPosition(it)].id == id
        else -> false
      }
    }
    row.performClick()
  }

  @Test
  fun templateElementsOnTheCanvasAndAFreeBackgroundApplied() {
    val (activity, editor) = openEditor()
    val views = children(editor)
    assertTrue(views[0] is PhotoElementView && views[1] is TextElementView && views[2] is StickerView)

    // Cleared first, so the wait below sees the newly applied background rather than the
    // template's own.
    editor.background = null
    pick(activity, R.id.vBackground, R.id.vBackgroundList, 1)
    assertTrue("the free background is not applied", AppDriver.runUntil { editor.background != null })
    // No activity was started, so the free background was not routed to a purchase.
    assertNull(shadowOf(activity).nextStartedActivity)
  }

  /** Native graphics, where the sticker's picture is really decoded. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun freeStickerIsAddedToTheCanvas() {
    val (activity, editor) = openEditor()
    pick(activity, R.id.vSticky, R.id.vStickerList, 1)
    // The template already has one sticker, so two means one was added.
    assertTrue("the free sticker is not on the canvas", AppDriver.runUntil { children(editor).count { it is StickerView } == 2 })
    assertNull(shadowOf(activity).nextStartedActivity)
  }

  @Test
  fun lockedStickerOpensTheProOptions() {
    val (activity, _) = openEditor()
    // Sticker 2 is locked and opens the pro options with its type and id.
    pick(activity, R.id.vSticky, R.id.vStickerList, 2)
    lateinit var routed: Intent
    assertTrue(AppDriver.runUntil { shadowOf(activity).nextStartedActivity?.also { routed = it } != null })
    assertEquals(ProOptionsActivity::class.java.name, routed.component?.className)
    assertEquals("sticker", routed.getStringExtra("sourceType"))
    assertEquals("2", routed.getStringExtra("sourceId"))
  }

  @Test
  fun longPressMovesThePhotoToTheFront() {
    val (activity, editor) = openEditor()
    val photo = children(editor)[0]
    val (x, y) = centreOf(photo)
    // Both events share this down time, which makes them one press.
    val down = SystemClock.uptimeMillis()
    touch(editor, MotionEvent.ACTION_DOWN, x, y, down)
    // The finger is held 1 s on the looper clock, so the long-press callback fires before the up.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
    touch(editor, MotionEvent.ACTION_UP, x, y, down)
    val popup = fragmentOf(activity).photoElementPopupWindowBinder
    assertTrue("no popup on long press", popup.popupWindow.isShowing)
    popup.moveToTop.performClick()
    // Children are drawn in order, so the photo is in front once it is the last child. `===`
    // checks that it is the same view that moved.
    assertTrue(AppDriver.runUntil { children(editor).last() === photo })
  }

  @Test
  fun draggingAStickerOntoTheDeleteAreaDeletesIt() {
    val (activity, editor) = openEditor()
    val sticker = children(editor)[2]
    // the sticker's right edge, beside the photo, which lies under the rest of it
    val x = sticker.translationX + sticker.width * 0.9f
    val y = sticker.translationY + sticker.height / 2f
    val deleteArea = activity.findViewById<View>(R.id.vDeleteArea)
    // The delete area's top plus its height, its lower edge, is the point where the drag ends.
    val target = deleteArea.top + deleteArea.height.toFloat()
    val down = SystemClock.uptimeMillis()
    touch(editor, MotionEvent.ACTION_DOWN, x, y, down)
    // A first short move starts the drag on the sticker before it jumps to the delete area.
    touch(editor, MotionEvent.ACTION_MOVE, x, y + sticker.height * 0.4f, down)
    touch(editor, MotionEvent.ACTION_MOVE, x, target, down)
    touch(editor, MotionEvent.ACTION_UP, x, target, down)
    assertTrue("the sticker is still on the canvas", AppDriver.runUntil { children(editor).none { it is StickerView } })
    // Only the photo and the text are left.
    assertEquals(2, editor.childCount)
    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // The shadow vibrator records how long the deletion made the device vibrate.
    assertEquals(5L, shadowOf(vibrator).milliseconds)
  }
}
