/*
 * Drives a template RecyclerView through a BravoTor adapter. setupRecyclerView must run first:
 * every other method reads adapter and throws UninitializedPropertyAccessException while it is
 * null. Tab switches rewrite the header item and toggle paging, and setTemplates swaps only the
 * Template rows. The listeners wired in here call back into the owner's callback fields, and
 * hasMore is shared with ViewHolderTypeResolver and the event listener.
 */
package app.template.jobs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.BravoTor;

import com.daldario.nichi.template.model.Template;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TemplateListController {
    /**
     * Null until setupRecyclerView assigns it.
     */
    public BravoTor adapter;
    @Nullable
    public Function0<Unit> onLoadMoreCallback;
    @Nullable
    public Function0<Unit> onLoadEndCallback;
    @Nullable
    public Function0<Unit> onLoadStartCallback;
    @Nullable
    public Function2<? super Template, ? super Boolean, Unit> onTemplateAction;
    @Nullable
    public Function1<? super Integer, Unit> onTemplateRemove;
    @Nullable
    public Function0<Unit> onRetryCallback;
    /**
     * Set by setTemplates. It decides which view holder class template rows get and is forwarded
     * to onTemplateAction.
     */
    public boolean hasMore;

    /**
     * Rows: the header (its item is the checked tab, 0 NICHI, 1 MINE), a space, the "create new"
     * tile, then the templates.
     */
    public final void setupRecyclerView(@NotNull RecyclerView recyclerView) {
        // The header starts at 0, so NICHI is checked initially. The two Unit entries only occupy
        // the space and tile rows.
        adapter = new BravoTor(Arrays.asList(0, Unit.INSTANCE, Unit.INSTANCE), new ViewHolderTypeResolver(this));
        adapter.addViewEventListener(new TemplateViewEventListener(this));
        adapter.setOnLoadMoreListener(new TemplateLoadMoreListener(this));
        // Two-column vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Static accessor used by the listeners. The intrinsic call always throws, so the following
     * throw null is never reached.
     */
    public static final BravoTor getAdapter(TemplateListController controller) {
        BravoTor adapter = controller.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return adapter;
    }

    /**
     * Turns endless scroll and auto load-more on (user templates come in pages), refreshes the
     * trailing row, checks the MINE tab (header item 1), then notifies a full change and the start
     * callback.
     */
    public final void selectMine() {
        BravoTor adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.setAutoLoadMoreEnabled(true);
        adapter.setEndlessScrollEnabled(true);
        // The count is read before updateItemCount so that notifyItemChanged targets the trailing
        // position as it was before the update.
        int itemCount = adapter.getItemCount();
        adapter.updateItemCount();
        adapter.notifyItemChanged(itemCount);
        BravoTor itemAdapter = this.adapter;
        if (itemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Replacing index 0 changes which tab the header shows as checked. notifyDataSetChanged
        // then rebinds every row, including template rows whose holders depend on state.
        itemAdapter.getItems().set(0, 1);
        BravoTor recyclerAdapter = this.adapter;
        if (recyclerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerAdapter.notifyDataSetChanged();
        // The callback is copied to a local so the null check and the call see the same value.
        Function0<Unit> loadStart = onLoadStartCallback;
        if (loadStart != null) {
            loadStart.invoke();
        }
    }

    /**
     * Mirror of selectMine: clears the flags, checks the NICHI tab (0), and fires the end callback.
     */
    public final void selectNichi() {
        BravoTor adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.setAutoLoadMoreEnabled(false);
        adapter.setEndlessScrollEnabled(false);
        // Same ordering as in selectMine: capture the count, update it, then refresh that
        // position.
        int itemCount = adapter.getItemCount();
        adapter.updateItemCount();
        adapter.notifyItemChanged(itemCount);
        BravoTor itemAdapter = this.adapter;
        if (itemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Header item 0 checks the NICHI tab.
        itemAdapter.getItems().set(0, 0);
        BravoTor recyclerAdapter = this.adapter;
        if (recyclerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerAdapter.notifyDataSetChanged();
        Function0<Unit> loadEnd = this.onLoadEndCallback;
        if (loadEnd != null) {
            loadEnd.invoke();
        }
    }

    /**
     * For example, items [1, Unit, Unit, T1, T2] with templates [T3] become [1, Unit, Unit, T3].
     * The fixed rows are not Templates, so they survive the removal. hasMore is stored last, after
     * the new rows are added.
     */
    public final void setTemplates(@NotNull List<Template> templates, boolean hasMore) {
        BravoTor itemAdapter = this.adapter;
        if (itemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List items = itemAdapter.getItems();
        // drop the templates currently shown
        CollectionsKt.removeAll(items, TemplateTypePredicate.INSTANCE);
        BravoTor adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The adapter is told about the shrunken list before addItems appends, so its count never
        // mixes old and new rows.
        adapter.updateItemCount();
        adapter.notifyDataSetChanged();
        BravoTor newItemAdapter = this.adapter;
        if (newItemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        newItemAdapter.addItems(templates);
        this.hasMore = hasMore;
    }
}
