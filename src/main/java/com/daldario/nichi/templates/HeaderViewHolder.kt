/*
 * Builds the list header with two checkable tabs. It is always 150 dp high and spans every column
 * of a staggered grid. A tap reports an event whose id is the tapped tab's index, with the
 * header's layout position. Binding takes the active tab index and checks that tab and unchecks
 * the other one.
 */
package com.daldario.nichi.templates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.device.dp
import kotlin.math.roundToInt

import com.daldario.nichi.mainland.R

import app.adapter.binding.ViewEventListenerSetter

import bravotor.listener.OnViewEventListener
import bravotor.viewholder.SmartViewHolder

class HeaderViewHolder(parent: ViewGroup) :
    SmartViewHolder<Int>(parent.inflateHeader()), ViewEventListenerSetter {

    val tabNichi = itemView.findViewById<AppCompatCheckedTextView>(R.id.vTabNichi)
    val tabMine = itemView.findViewById<AppCompatCheckedTextView>(R.id.vTabMine)
    private var viewEventListener: OnViewEventListener? = null

    init {
        // tab index 0: Nichi tab, 1: Mine tab
        tabNichi.setOnClickListener(TabClickListener(0, this))
        tabMine.setOnClickListener(TabClickListener(1, this))
    }

    override fun bind(activeTab: Int) {
        val lastTabNichi = itemView.findViewById<View>(R.id.vTabNichi)
        // Any value other than 0 checks the Mine tab.
        if (activeTab == 0) {
            tabNichi.isChecked = true
            tabMine.isChecked = false
        } else {
            tabNichi.isChecked = false
            tabMine.isChecked = true
        }
    }

    override fun setOnViewEventListener(viewEventListener: OnViewEventListener) {
        this.viewEventListener = viewEventListener
    }

    /**
     * Keeps the tab index and the owning holder. The holder's listener is looked up on every tap,
     * so a listener set after init still receives events.
     */
    private class TabClickListener(
            val tab: Int,
            val holder: HeaderViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // event id equals the tab index
            when (index()) {
                0 -> holder.viewEventListener?.onViewEvent(v, 0, holder.layoutPosition)
                1 -> holder.viewEventListener?.onViewEvent(v, 1, holder.layoutPosition)
            }
        }

        fun index(): Int {
            return tab
        }
    }
}

private fun ViewGroup.inflateHeader(): View {
    val header = LayoutInflater.from(context).inflate(R.layout.header, this, false)
    // Converts 150 dp to whole pixels for the fixed header height.
    val l = header.context.dp(150f).roundToInt()
    val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l)
    // Makes the header span every column of the staggered grid instead of filling a single cell.
    layoutParams.isFullSpan = true
    header.layoutParams = layoutParams
    return header
}
