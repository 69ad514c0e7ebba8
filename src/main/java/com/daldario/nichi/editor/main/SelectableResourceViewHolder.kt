/*
 * Binds one selectable editor resource into a recycler row. A tap reports the resource to the
 * callback given at construction, and a border marks the selected item. Glide loads the icon, and
 * the ownership string picks the lock badge.
 */
package com.daldario.nichi.editor.main

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.editor.actions.SelectableResource
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R

class SelectableResourceViewHolder(
    itemView: View,
    private val onClickResource: (SelectableResource) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val FREE = "free"
        const val MEMBERSHIP = "membership"
        const val PROMOTION = "promotion"

    }
    fun bind(res: SelectableResource) {
        itemView.setOnClickListener { onClickResource(res) }

        val selectedBorder = itemView.findViewById<AppCompatImageView>(R.id.vSelectedBorder)
        // Both branches set visibility because a recycled row keeps the state of its previous
        // item.
        if (res.selected) {
            selectedBorder.visibility = View.VISIBLE
        } else {
            selectedBorder.visibility = View.GONE
        }

        Glide.with(itemView)
            .load(res.resource.iconUrl)
            .into(itemView.findViewById<AppCompatImageView>(R.id.vResourcePreviewImage))

        // Free clears and hides the badge, while membership and promotion each show their own
        // label. An ownership value matching none of the three constants leaves the badge as the
        // last bind left it.
        when (res.resource.ownership) {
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
    }
}
