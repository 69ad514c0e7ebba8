/*
 * Binds one font item from a SelectableResource that must hold a Font. It shows the selection
 * border from the selected flag and loads the font's icon with Glide. It sets the lock badge from
 * the ownership string, and clicks return the whole SelectableResource to the callback.
 */
package com.daldario.nichi.editor.text

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.editor.actions.SelectableResource
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R
import com.daldario.nichi.privilege.model.resource.Font

class FontViewHolder(
    itemView: View,
    private val onClickFont: (SelectableResource) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    fun bind(selectableResource: SelectableResource) {
        // This throws ClassCastException if the resource is not a Font.
        val font = selectableResource.resource as Font

        itemView.setOnClickListener {
            onClickFont(selectableResource)
        }

        itemView.findViewById<AppCompatImageView>(R.id.vSelectedBorder).visibility =
            if (selectableResource.selected)
                View.VISIBLE
            else
                View.GONE

        // Glide cancels any earlier load into the same ImageView, so a recycled row does not show
        // a stale icon.
        Glide.with(itemView)
            .load(font.iconUrl)
            .into(itemView.findViewById<AppCompatImageView>(R.id.vFontIcon))

        // Ownership values other than these three leave the badge as a previous bind set it.
        when (font.ownership) {
            "free" -> {
                // The drawable is cleared as well as hidden, so a free font carries no badge image
                // from an earlier bind.
                itemView.findViewById<AppCompatImageView>(R.id.vProLock).setImageDrawable(null)
                itemView.findViewById<AppCompatImageView>(R.id.vProLock).visibility = View.GONE
            }
            "membership" -> {
                itemView.findViewById<AppCompatImageView>(R.id.vProLock).setImageResource(R.mipmap.lable_vip)
                itemView.findViewById<AppCompatImageView>(R.id.vProLock).visibility = View.VISIBLE
            }
            "promotion" -> {
                itemView.findViewById<AppCompatImageView>(R.id.vProLock).setImageResource(R.mipmap.lable_locked)
                itemView.findViewById<AppCompatImageView>(R.id.vProLock).visibility = View.VISIBLE
            }
        }
    }

    companion object
}
