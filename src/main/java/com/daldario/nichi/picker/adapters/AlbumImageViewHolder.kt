package com.daldario.nichi.picker.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.device.dp
import app.editor.element2.StrokeDrawable
import app.picker.ImagePickerViewModel
import b.e.a.c
import b.e.a.l.o.b.g
import b.e.a.l.o.b.j_2
import com.daldario.nichi.mainland.R

class AlbumImageViewHolder(itemView: View, private val onClickImage: (image: ImagePickerViewModel.ImageItem) -> Unit): RecyclerView.ViewHolder(itemView) {
    fun bind(image: ImagePickerViewModel.ImageItem) {
        itemView.setOnClickListener {
            // The captured image is the one from the latest bind, since rebinding replaces the
            // listener.
            onClickImage(image)
        }
        // The image at image.path is loaded into vGalleryImage on every bind, so a reused holder
        // shows the new image.
        c.f(itemView).n(image.path).n(j_2.b_4,g()).t(itemView.findViewById<AppCompatImageView>(R.id.vGalleryImage))
        // selected images get a stroke drawn over them
        if (image.selected)
            itemView.findViewById<AppCompatImageView>(R.id.vForeground).setImageDrawable(
                StrokeDrawable(itemView.context.getColor(R.color.textColor),dpToPx(itemView.context,10f))
            )
        else itemView.findViewById<AppCompatImageView>(R.id.vForeground).setImageDrawable(null)
    }

    companion object
}
