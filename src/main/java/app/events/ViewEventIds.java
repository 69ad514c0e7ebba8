/*
 * Lists the known view event ID resources, R.id.undefined first, as a fixed-size raw List that
 * rejects add and remove.
 */
package app.events;

import com.daldario.nichi.mainland.R;

import java.util.Arrays;
import java.util.List;

/**
 * 各種Viewイベントに対応するイベントIDの一覧
 */
public class ViewEventIds
{
    public static final List eventIds = Arrays.asList(
        R.id.undefined,
        R.id.event_on_click,
        R.id.event_on_long_click,
        R.id.event_on_item_selected
    );
}
