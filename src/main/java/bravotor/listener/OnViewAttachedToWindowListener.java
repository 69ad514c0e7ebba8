package bravotor.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Object to handle ViewAttachedToWindow event for BravoTor
 */
public interface OnViewAttachedToWindowListener
{
    /**
     * Called when a view has been attached to the window.
     *
     * @param viewHolder viewHolder whose view has just been attached
     */
    void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder);
}
