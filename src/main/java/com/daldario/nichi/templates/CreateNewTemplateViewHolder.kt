/*
 * Shows the item that starts a new template and reports a tap on it to the adapter's listener,
 * together with its layout position.
 */
package com.daldario.nichi.templates

import android.view.LayoutInflater
import android.view.ViewGroup

import com.daldario.nichi.mainland.R

import app.adapter.binding.ViewEventListenerSetter

import bravotor.listener.OnViewEventListener
import bravotor.viewholder.SmartViewHolder

class CreateNewTemplateViewHolder(parent: ViewGroup) :
        ViewEventListenerSetter, SmartViewHolder<Unit>(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_create_new_template, parent, false)) {
    /**
     * Read only when the click happens, so it may be set before or after bind.
     */
    private var viewEventListener: OnViewEventListener? = null
    override fun bind(item: Unit?) {
        // event id 4: create a new template
        itemView.setOnClickListener { viewEventListener?.onViewEvent(it, 4, layoutPosition) }
    }

    override fun setOnViewEventListener(viewEventListener: OnViewEventListener) {
        this.viewEventListener = viewEventListener
    }
}
