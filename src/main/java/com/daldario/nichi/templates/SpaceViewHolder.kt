/*
 * Inflates a spacer layout that carries no data; binding does nothing.
 */
package com.daldario.nichi.templates

import android.view.LayoutInflater
import android.view.ViewGroup

import com.daldario.nichi.mainland.R

import bravotor.viewholder.SmartViewHolder

class SpaceViewHolder(parent: ViewGroup) :
    SmartViewHolder<Unit>(LayoutInflater.from(parent.context).inflate(R.layout.space, parent, false)) {
    /**
     * There is nothing to bind, so the cell only takes up space.
     */
    override fun bind(item: Unit?) {

    }
}
