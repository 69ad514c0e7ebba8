/*
 * Binds one brush item: it sets the lock icon, the swatch and its selection state, and forwards
 * clicks to the callback.
 */
package com.daldario.nichi.editor.text

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.daldario.nichi.mainland.R
import com.daldario.nichi.privilege.model.resource.Brush

class BrushViewHolder(
    itemView: View,
    private val onClickBrush: (Brush) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    fun bind(brush: Brush, selected:Boolean) {
        // The listener is replaced on each bind so a recycled view reports its current brush.
        itemView.setOnClickListener {
            onClickBrush(brush)
        }

        // Only usageType exactly "unlimited" hides the lock; any other value, null included, shows
        // it.
        itemView.findViewById<AppCompatImageView>(R.id.vLock).visibility = if (brush.usageType == "unlimited") View.GONE else View.VISIBLE
        itemView.findViewById<BrushView>(R.id.vBrushView).brush = brush
        // This is set after brush because only the _selected setter triggers the redraw that picks
        // up the new brush.
        itemView.findViewById<BrushView>(R.id.vBrushView)._selected = selected
    }

    companion object
}
