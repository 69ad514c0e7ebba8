package bravotor.listener;

import android.view.View;

import androidx.annotation.NonNull;

import bravotor.viewholder.SmartViewHolder;

/**
 * Object to handle view events for BravoTor
 */
public interface OnViewEventListener
{
    /**
     * Called when target view's event fired
     *
     * @param view view whose event fired
     * @param event identifier for an event
     * @param position position of the view
     */
    void onViewEvent(@NonNull View view, int event, int position);

    /**
     * Get event identifier. Based on this event id, listener can handle view's event.
     *
     * @return Event identifier
     */
    int getViewEventId();

    /**
     * Get view holder type to be handled by this listener.
     *
     * @return Type of SmartViewHolder handled by this listener.
     */
    @NonNull
    Class<? extends SmartViewHolder> getViewHolderType();

    /**
     * This returns id of the view to handle events by this listener.
     *
     * @return id of the view.
     */
    int getViewId();
}
