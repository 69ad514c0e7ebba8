package app.template.jobs;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import bravotor.listener.OnLoadMoreListener;
import bravotor.viewholder.LoadMoreViewHolder;

/**
 * Requests the next page once per load cycle.
 */
public final class TemplateLoadMoreListener implements OnLoadMoreListener {
    public final TemplateListController controller;

    @Override
    public final void onLoadMore(@NotNull LoadMoreViewHolder it) {
        // The adapter flag guards against repeated triggers while a load is running; it is set
        // before the callback so a re-entrant call returns early.
        if (TemplateListController.getAdapter(controller).l) {
            return;
        }
        TemplateListController.getAdapter(controller).l = true;
        m.q.b.a<m.l_2> loadMore = controller.onLoadMoreCallback;
        if (loadMore != null) {
            loadMore.c();
        }
    }

    public TemplateLoadMoreListener(TemplateListController controller) {
        this.controller = controller;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        q.f.e.a(this, holder);
    }
}
