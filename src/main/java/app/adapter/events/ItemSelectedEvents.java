/*
 * Static helpers for an OnItemSelectedListener: its selection state holder, a long-click flag that
 * is always false, and the item-selected event ID.
 */
package app.adapter.events;

import com.daldario.nichi.mainland.R;

import app.adapter.selection.SelectionStateHolder;

import bravotor.listener.OnItemSelectedListener;

public final class ItemSelectedEvents
{
    public static SelectionStateHolder getSelectionStateHolder(OnItemSelectedListener listener) {
        // selectionStateHolder is an interface constant, so every listener yields the same shared
        // holder.
        return listener.selectionStateHolder;
    }

    public static boolean isEnableOnLongClick(OnItemSelectedListener listener) {
        return false;
    }

    public static int getItemSelectedEventId(OnItemSelectedListener listener) {
        return R.id.event_on_item_selected;
    }
}
