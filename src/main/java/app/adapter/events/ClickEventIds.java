/*
 * Maps an OnItemClickListener to the click event ID; the listener argument is never read, so every
 * call returns R.id.event_on_click.
 */
package app.adapter.events;

import com.daldario.nichi.mainland.R;

import bravotor.listener.OnItemClickListener;

/**
 * OnItemClickListener用のイベントID
 */
public final class ClickEventIds
{
    /**
     * クリックイベントのイベントIDを返す
     *
     * @param listener OnItemClickListener
     *
     * @return クリックイベントのイベントID
     */
    public static int getClickEventId(OnItemClickListener listener) {
        return R.id.event_on_click;
    }
}
