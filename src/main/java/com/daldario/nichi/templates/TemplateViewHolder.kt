/*
 * Binds one Template to an item_template row: Glide loads the cover, vProLock shows a lock or VIP
 * image according to ownership, and a click is forwarded to the listener set through
 * setOnViewEventListener with event code 2 and the row's position.
 */
package com.daldario.nichi.templates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R
import com.daldario.nichi.template.model.Template
import app.adapter.binding.ViewEventListenerSetter
import bravotor.listener.OnViewEventListener
import bravotor.viewholder.SmartViewHolder

open class TemplateViewHolder(parent: ViewGroup) :
    SmartViewHolder<Template>(LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)),
    ViewEventListenerSetter {

  var viewEventListener: OnViewEventListener? = null

  override fun setOnViewEventListener(viewEventListener: OnViewEventListener) {
    this.viewEventListener = viewEventListener
  }

  override fun bind(template: Template) {
    Glide.with(itemView)
        .load(template.coverUrl)
        .into(itemView.findViewById<AppCompatImageView>(R.id.vTemplateCover))

//            上锁判断
    when(template.ownership){
      "free"->{
        itemView.findViewById<AppCompatImageView>(R.id.vProLock).setImageDrawable(null)
        itemView.findViewById<AppCompatImageView>(R.id.vProLock).visibility = View.GONE
      }
      "promotion"->{
        itemView.findViewById<AppCompatImageView>(R.id.vProLock).setImageResource(R.mipmap.lable_locked)
        itemView.findViewById<AppCompatImageView>(R.id.vProLock).visibility = View.VISIBLE
      }
      "membership"->{
        itemView.findViewById<AppCompatImageView>(R.id.vProLock).setImageResource(R.mipmap.lable_vip)
        itemView.findViewById<AppCompatImageView>(R.id.vProLock).visibility = View.VISIBLE
      }
    }
    // The listener and layoutPosition are read at click time, so a listener set after binding
    // still receives events; with none set the click is ignored.
    itemView.setOnClickListener {
      viewEventListener?.onViewEvent(it, 2, layoutPosition)
    }
  }
}
