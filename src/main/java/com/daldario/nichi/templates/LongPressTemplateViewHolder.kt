/*
 * Adds a long press to the template cell that reports event 3 with the item's layout position.
 */
package com.daldario.nichi.templates

import android.view.ViewGroup

import com.daldario.nichi.template.model.Template

class LongPressTemplateViewHolder(parent: ViewGroup) : TemplateViewHolder(parent) {
    override fun bind(template: Template) {
        super.bind(template)
        itemView.setOnLongClickListener {
            // event id 3: long press on a template
            viewEventListener?.onViewEvent(it, 3, layoutPosition)
            // Returning true consumes the long press, so no ordinary click fires after it.
            true
        }
    }
}
