/*
 * Binds one image cell of a picker grid. Glide loads the image path, center-cropped, into the
 * picture view. A separate foreground view draws a stroke only when the image is selected. A tap
 * goes back through the callback given at construction.
 */
package com.daldario.nichi.picker.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.device.dp
import app.editor.element2.StrokeDrawable
import app.picker.ImagePickerViewModel
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R

class AlbumImageViewHolder(itemView: View, private val onClickImage: (image: ImagePickerViewModel.ImageItem) -> Unit): RecyclerView.ViewHolder(itemView) {
    fun bind(image: ImagePickerViewModel.ImageItem) {
        // The listener is replaced on every bind, so a recycled cell never reports the image it
        // showed before.
        itemView.setOnClickListener {
            onClickImage(image)
        }
        Glide.with(itemView).load(image.path).centerCrop().into(itemView.findViewById<AppCompatImageView>(R.id.vGalleryImage))
        // selected images get a stroke drawn over them
        if (image.selected)
            // The stroke is 10 dp converted to pixels. The else branch clears the drawable;
            // otherwise a recycled cell would keep the stroke from its last image.
            itemView.findViewById<AppCompatImageView>(R.id.vForeground).setImageDrawable(
                StrokeDrawable(itemView.context.getColor(R.color.textColor),itemView.context.dp(10f))
            )
        else itemView.findViewById<AppCompatImageView>(R.id.vForeground).setImageDrawable(null)
    }

    companion object
}
