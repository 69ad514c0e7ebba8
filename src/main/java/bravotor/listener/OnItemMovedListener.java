package bravotor.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Object to handle move event for BravoTor
 */
public interface OnItemMovedListener
{
    /**
     * Called when an item has been moved.
     *
     * @param source The ViewHolder for the originally selected item
     * @param target The ViewHolder for the drop target
     */
    void onMoved(@NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target);
}
