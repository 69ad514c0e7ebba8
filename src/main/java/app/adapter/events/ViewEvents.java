/*
 * Default answers for an OnViewEventListener: the handled holder type is SmartViewHolder, and both
 * the view ID and the event ID are R.id.undefined, whatever listener is passed.
 */
package app.adapter.events;

import androidx.annotation.NonNull;

import com.daldario.nichi.mainland.R;

import bravotor.listener.OnViewEventListener;
import bravotor.viewholder.SmartViewHolder;

public final class ViewEvents
{
    @NonNull
    public static Class getViewHolderType(OnViewEventListener listener) {
        return SmartViewHolder.class;
    }

    public static int getViewId(OnViewEventListener listener) {
        return R.id.undefined;
    }

    public static int getViewEventId(OnViewEventListener listener) {
        return R.id.undefined;
    }
}
