/*
 * Drives the filter screen of a photo element in an opened template end to end, against a
 * StubServer started before each test and stopped after it. A helper reads the screen currently in
 * front from the single NavHostFragment. The test waits for the template and the photo manager's
 * filter to load, then gives the first photo element a picture and opens its filter screen with a
 * tap. It then checks that confirm stores the seek bar value and drops the cached bitmap, while
 * close leaves the stored value unchanged.
 */
package com.daldario.nichi.filter

import android.graphics.Bitmap
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.picker.MediaPath
import com.daldario.nichi.AppDriver
import com.daldario.nichi.editor.EditorActivity
import com.daldario.nichi.editor.filter.FilterFragment
import com.daldario.nichi.editor.main.MainEditorFragment
import com.daldario.nichi.mainland.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** The filter screen of a photo element in an opened template: confirm writes, close leaves. */
@RunWith(RobolectricTestRunner::class)
class FilterScreenTest {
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

    /**
     * The primary navigation fragment of the one NavHostFragment is the screen in front; the tests
     * poll it to see when navigation has finished.
     */
    private fun current(editor: EditorActivity): Fragment? {
        val host = editor.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        return host.childFragmentManager.primaryNavigationFragment
    }

    @Test
    fun confirmWritesTheStrengthIntoThePhotoElement() {
        // Template 201 comes from the server, and loading it may be slow, hence the 20 second
        // wait.
        val editor = AppDriver.openTemplate(201).get()
        assertTrue("no template", AppDriver.runUntil(20_000) {
            (current(editor) as? MainEditorFragment)?.globalEditorViewModel?.template != null
        })
        val main = current(editor) as MainEditorFragment
        val photos = main.templatePhotoManager
        assertTrue(AppDriver.runUntil { photos.filter != null })
        val element = main.globalEditorViewModel.template!!.elements.first { it.type == "photo" }

        // The element gets a photo, as the picker gives it, then a tap on it opens its filter.
        val photo = File(editor.cacheDir, "photo.png")
        // A real 40x30 PNG is written to disk, so the element gets a decodable file, just as the
        // picker would give it.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        photos.setPhoto(element.id, MediaPath(photo.absolutePath, 0))
        val stale = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        // A tiny 4x3 bitmap is put in the cache by hand, so the test can tell afterwards whether
        // confirm evicted it.
        photos.bitmapCache.put(element.id, stale)
        main.touchAndSelectionViewModel.onTapCallback!!.invoke(element.id)
        assertTrue(AppDriver.runUntil { current(editor) is FilterFragment })

        val screen = current(editor) as FilterFragment
        screen.requireView().findViewById<SeekBar>(R.id.vFilterSeekBar).progress = 70
        screen.requireView().findViewById<View>(R.id.vConfirm).performClick()
        assertTrue(AppDriver.runUntil { current(editor) is MainEditorFragment })
        // The seek bar's progress of 70 is stored in the description's order field.
        assertEquals(70, photos.getFilterDescription(element.id).order)
        // The overlay's seed, drawn for a photo that had none, is kept for the next opening.
        assertNotNull(photos.getFilterDescription(element.id).intensity)
        // The stale picture is dropped; the editor may have rendered a new one since.
        assertNotSame(stale, photos.bitmapCache.get(element.id))

        // Close leaves the stored values as they were.
        main.touchAndSelectionViewModel.onTapCallback!!.invoke(element.id)
        assertTrue(AppDriver.runUntil { current(editor) is FilterFragment })
        val again = current(editor) as FilterFragment
        again.requireView().findViewById<SeekBar>(R.id.vFilterSeekBar).progress = 20
        again.requireView().findViewById<View>(R.id.vClose).performClick()
        assertTrue(AppDriver.runUntil { current(editor) is MainEditorFragment })
        // The value is still 70, not 20, because closing discards the seek bar change.
        assertEquals(70, photos.getFilterDescription(element.id).order)
        editor.finish()
    }
}
