/*
 * Listener that adds a load-more callback taking a LoadMoreViewHolder to the window-attach
 * callback it redeclares from its parent.
 */
package bravotor.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bravotor.viewholder.LoadMoreViewHolder;

public interface OnLoadMoreListener extends OnViewAttachedToWindowListener
{
    @Override
    void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder);

    void onLoadMore(@NonNull LoadMoreViewHolder viewHolder);
}
