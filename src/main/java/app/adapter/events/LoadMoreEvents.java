/*
 * Forwards a load-more request to the listener after casting the RecyclerView holder to
 * LoadMoreViewHolder.
 */
package app.adapter.events;

import androidx.recyclerview.widget.RecyclerView;

import bravotor.listener.OnLoadMoreListener;
import bravotor.viewholder.LoadMoreViewHolder;

public final class LoadMoreEvents
{
    public static void loadMore(OnLoadMoreListener listener,
                                RecyclerView.ViewHolder holder) {
        // A holder of any other type throws ClassCastException here.
        listener.onLoadMore((LoadMoreViewHolder) holder);
    }
}
