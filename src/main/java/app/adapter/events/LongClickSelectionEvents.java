/*
 * Reports long-click selection as enabled for any OnItemLongClickSelectedListener, ignoring the
 * argument.
 */
package app.adapter.events;

import bravotor.listener.OnItemLongClickSelectedListener;

public final class LongClickSelectionEvents
{
    public static boolean enableOnLongClick(OnItemLongClickSelectedListener listener) {
        return true;
    }
}
