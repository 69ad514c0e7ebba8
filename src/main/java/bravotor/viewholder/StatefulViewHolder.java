package bravotor.viewholder;

import androidx.annotation.NonNull;

import app.adapter.selection.SelectionState;

/**
 * Object to provide a state holder to a SmartViewHolder
 *
 * @param <T> Type of the state holder
 */
public interface StatefulViewHolder<T extends SelectionState>
{
    /**
     * Sets the state holder of this view holder
     *
     * @param stateHolder stateHolder to be associated with SmartViewHolder
     */
    void setStateHolder(@NonNull T stateHolder);
}
