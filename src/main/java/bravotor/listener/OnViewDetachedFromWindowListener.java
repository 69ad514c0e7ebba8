package bravotor.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Object to handle ViewDetachedFromWindow event for BravoTor
 */
public interface OnViewDetachedFromWindowListener
{
    /**
     * Called when a view has been detached from the window.
     *
     * @param holder viewHolder whose view has just been detached
     */
    void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder);
}
