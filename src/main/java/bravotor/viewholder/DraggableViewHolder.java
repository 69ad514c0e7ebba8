package bravotor.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Object to describe draggable {@link View}
 */
public interface DraggableViewHolder
{
    /**
     * Must not return null, as annotated.
     */
    @NonNull
    View getDraggableView();

}
