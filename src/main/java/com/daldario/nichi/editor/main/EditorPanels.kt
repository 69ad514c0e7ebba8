/*
 * Extension properties that look the view up anew on each read, with no caching.
 */
package com.daldario.nichi.editor.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daldario.nichi.mainland.R

// The bottom panels' views: their ViewStubs inflate them (android:inflatedId), so the view
// bindings of fragment_main_editor don't hold them. A panel is null until its stub is inflated.

internal val MainEditorFragment.vFilterPopupPanel: View?
    get() = view?.findViewById(R.id.vFilterPopupPanel)

/**
 * Like the other popup panels, this reads view?., so it returns null rather than throwing before
 * the view exists or after it is destroyed.
 */
internal val MainEditorFragment.vBackgroundPopupPanel: View?
    get() = view?.findViewById(R.id.vBackgroundPopupPanel)

internal val MainEditorFragment.vStickerPopupPanel: View?
    get() = view?.findViewById(R.id.vStickerPopupPanel)

/**
 * requireView throws IllegalStateException when the fragment has no view. The non-null type also
 * requires the list's panel to be inflated first.
 */
internal val MainEditorFragment.vFilterList: RecyclerView
    get() = requireView().findViewById(R.id.vFilterList)

internal val MainEditorFragment.vBackgroundList: RecyclerView
    get() = requireView().findViewById(R.id.vBackgroundList)

internal val MainEditorFragment.vStickerList: RecyclerView
    get() = requireView().findViewById(R.id.vStickerList)
