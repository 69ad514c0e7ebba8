/*
 * Answers the adapter's load-more trigger by marking the adapter as loading and then invoking the
 * controller's onLoadMoreCallback. Triggers that arrive while the flag is set are dropped.
 */
package app.template.jobs;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.adapter.events.LoadMoreEvents;
import bravotor.listener.OnLoadMoreListener;
import bravotor.viewholder.LoadMoreViewHolder;

public final class TemplateLoadMoreListener implements OnLoadMoreListener {
    public final TemplateListController controller;

    @Override
    public final void onLoadMore(@NotNull LoadMoreViewHolder it) {
        // Nothing in this class clears the flag, so later triggers are ignored until the owner
        // resets it.
        if (TemplateListController.getAdapter(controller).isLoading()) {
            return;
        }
        // The flag is set before the callback runs, so a trigger re-entered during the callback
        // returns early.
        TemplateListController.getAdapter(controller).setLoading(true);
        kotlin.jvm.functions.Function0<kotlin.Unit> loadMore = controller.onLoadMoreCallback;
        if (loadMore != null) {
            loadMore.invoke();
        }
    }

    public TemplateLoadMoreListener(TemplateListController controller) {
        this.controller = controller;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attachment handling is delegated to LoadMoreEvents.
        LoadMoreEvents.loadMore(this, holder);
    }
}
