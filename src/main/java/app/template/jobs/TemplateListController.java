package app.template.jobs;

import androidx.recyclerview.widget.RecyclerView;

import com.daldario.nichi.template.model.Template;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns the list adapter and callbacks for the template list; the adapter must be set before any
 * method runs, otherwise access throws.
 */
public final class TemplateListController {
    public q.b_2 adapter;
    @Nullable
    public m.q.b.a<m.l_2> onLoadMoreCallback;
    @Nullable
    public m.q.b.a<m.l_2> onLoadEndCallback;
    @Nullable
    public m.q.b.a<m.l_2> onLoadStartCallback;
    @Nullable
    public m.q.b.p_2<? super Template, ? super Boolean, m.l_2> onTemplateAction;
    @Nullable
    public m.q.b.l_2<? super Integer, m.l_2> onTemplateRemove;
    @Nullable
    public m.q.b.a<m.l_2> onRetryCallback;
    public boolean hasMore;

    public static final q.b_2 getAdapter(TemplateListController controller) {
        q.b_2 adapter = controller.adapter;
        if (adapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        return adapter;
    }

    /**
     * Sets the loading flags, refreshes the trailing row, sets item 0 to the loading marker 1,
     * then notifies a full change and the start callback.
     */
    public final void showLoading() {
        q.b_2 adapter = this.adapter;
        if (adapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        adapter.k = true;
        adapter.j = true;
        int itemCount = adapter.a();
        adapter.n();
        // Notifies one changed item at the old item count, captured before the adapter refresh.
        adapter.a_4.b(itemCount, 1);
        q.d itemAdapter = this.adapter;
        if (itemAdapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        itemAdapter.c.set(0, 1);
        RecyclerView.e recyclerAdapter = this.adapter;
        if (recyclerAdapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        recyclerAdapter.a_4.a();
        m.q.b.a<m.l_2> loadStart = onLoadStartCallback;
        if (loadStart != null) {
            loadStart.c();
        }
    }

    /**
     * Mirror of showLoading: clears the flags, sets item 0 to 0, and fires the end callback.
     */
    public final void hideLoading() {
        q.b_2 adapter = this.adapter;
        if (adapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        adapter.k = false;
        adapter.j = false;
        int itemCount = adapter.a();
        adapter.n();
        adapter.a_4.b(itemCount, 1);
        q.d itemAdapter = this.adapter;
        if (itemAdapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        itemAdapter.c.set(0, 0);
        RecyclerView.e recyclerAdapter = this.adapter;
        if (recyclerAdapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        recyclerAdapter.a_4.a();
        m.q.b.a<m.l_2> loadEnd = this.onLoadEndCallback;
        if (loadEnd != null) {
            loadEnd.c();
        }
    }

    /**
     * Replaces only the template entries, keeping header and other rows, then appends the new
     * list.
     */
    public final void setTemplates(@NotNull List<Template> templates, boolean hasMore) {
        q.d itemAdapter = this.adapter;
        if (itemAdapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        List items = itemAdapter.c;
        // drop the templates currently shown
        m.n.e.m(items, TemplateTypePredicate.INSTANCE);
        q.b_2 adapter = this.adapter;
        if (adapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        adapter.n();
        adapter.a_4.a();
        q.d newItemAdapter = this.adapter;
        if (newItemAdapter == null) {
            m.q.c.i.j("adapter");
            throw null;
        }
        newItemAdapter.j(templates);
        this.hasMore = hasMore;
    }
}
