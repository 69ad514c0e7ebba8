/*
 * Maps an OnItemLongClickListener to the long-click event ID; the listener argument is never read,
 * so the result is always R.id.event_on_long_click.
 */
package app.adapter.events;

import com.daldario.nichi.mainland.R;

import bravotor.listener.OnItemLongClickListener;

/**
 * OnItemLongClickListener用のイベントID
 */
public final class LongClickEventIds
{
    /**
     * ロングクリックイベントのイベントIDを返す
     *
     * @param listener OnItemLongClickListener
     *
     * @return ロングクリックイベントのイベントID
     */
    public static int getLongClickEventId(OnItemLongClickListener listener) {
        return R.id.event_on_long_click;
    }
}
