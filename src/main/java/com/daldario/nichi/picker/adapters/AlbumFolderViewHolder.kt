/*
 * Binds one folder row of a picker list: it shows the folder name, colours the name by the
 * folder's selected flag, and passes a click back through the callback given at construction.
 */
package com.daldario.nichi.picker.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.picker.ImagePickerViewModel
import com.daldario.nichi.mainland.R

class AlbumFolderViewHolder(itemView: View, private val onClickFolder: (folder: ImagePickerViewModel.Folder) -> Unit): RecyclerView.ViewHolder(itemView) {
    fun bind(folder: ImagePickerViewModel.Folder) {
        // The listener is set again on each bind, so a recycled row reports the folder it shows
        // now.
        itemView.setOnClickListener {
            onClickFolder(folder)
        }
        itemView.findViewById<TextView>(R.id.vSelectedFolderName).text = folder.name
        itemView.findViewById<TextView>(R.id.vSelectedFolderName).setTextColor(
            itemView.context.getColor(
                if (folder.selected) R.color.editTextColor else R.color.textColor
            )
        )
    }

    companion object
}
