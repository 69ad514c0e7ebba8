/*
 * Function objects that hand FilterFragment's state to the renderer. ApplyBitmapAction runs once
 * per bitmap, FilterCallback serves the input frames, and FilterLoadCoroutine resolves the
 * filter's URI.
 */
package com.daldario.nichi.editor.filter

import android.graphics.Bitmap
import android.net.Uri
import app.filter.getUri
import app.gl.target.FrameSource
import kotlinx.coroutines.CoroutineScope

/** On the render thread: uploads the decoded photo into the screen's texture. */
class ApplyBitmapAction(private val fragment: FilterFragment, private val bitmap: Bitmap) : () -> Unit {
    override fun invoke() {
        fragment.stateHolder.uploadBitmap(bitmap)
    }
}

/** The processor's input: every layer the graph asks for is the photo's texture. */
class FilterCallback(private val fragment: FilterFragment) : (String, Int) -> FrameSource {
    /**
     * Ignores both id and index, so every layer gets the same stateHolder.
     */
    override fun invoke(id: String, index: Int): FrameSource = fragment.stateHolder
}

/** The filter's graph: downloads its resource and answers the URI that opens it. */
class FilterLoadCoroutine(private val fragment: FilterFragment) : suspend CoroutineScope.() -> Uri? {
    /**
     * The scope argument is unused; the work happens in getUri, with the fragment's template
     * repository.
     */
    override suspend fun invoke(scope: CoroutineScope): Uri? = fragment.getFilter().getUri(fragment.templateRepo, false)
}
