/*
 * Binds a sticker into a recycler row. A tap passes the sticker to the click callback. The
 * ownership string chooses whether a lock badge appears over the sticker and which one, and Glide
 * loads the sticker icon into the image view.
 */
package com.daldario.nichi.editor.main

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R
import com.daldario.nichi.privilege.model.resource.Sticker

class StickerViewHolder(
    itemView: View,
    private val onClick: (Sticker) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val FREE = "free"
        const val MEMBERSHIP = "membership"
        const val PROMOTION = "promotion"
    }
    fun bind(sticker: Sticker) {
        itemView.setOnClickListener { onClick(sticker) }

        // Free clears and hides the badge, while membership and promotion show their own labels.
        // Any other ownership value leaves the badge as the recycled row last had it.
        when (sticker.ownership) {
            FREE -> itemView.findViewById<AppCompatImageView>(R.id.vProLock).apply {
                setImageDrawable(null)
                visibility = View.GONE
            }
            MEMBERSHIP -> itemView.findViewById<AppCompatImageView>(R.id.vProLock).apply {
                setImageResource(R.mipmap.lable_vip)
                visibility = View.VISIBLE
            }
            PROMOTION -> itemView.findViewById<AppCompatImageView>(R.id.vProLock).apply {
                setImageResource(R.mipmap.lable_locked)
                visibility = View.VISIBLE
            }
        }
        Glide.with(itemView)
            .load(sticker.iconUrl)
            .into(itemView.findViewById<AppCompatImageView>(R.id.vStickerImage))
    }
}
