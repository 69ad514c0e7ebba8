package bravotor.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Object to handle Swiped event for BravoTor
 */
public interface OnItemSwipedListener {
    /**
     * Called when an item has been swiped
     *
     * @param viewHolder The ViewHolder which has been swiped by the user.
     * @param direction The direction to which the ViewHolder is swiped.
     */
    void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction);
}
