/*
 * Shows SelectableResource rows in a RecyclerView; each row is inflated from
 * item_filter_and_background and bound by SelectableResourceViewHolder, which also receives the
 * click callback. setItems swaps in a whole list and redraws every row. selectResource moves the
 * single selection by resource id and notifies only the rows it changed. The list is empty until
 * setItems is called.
 */
package app.editor.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldario.nichi.editor.main.SelectableResourceViewHolder;
import com.daldario.nichi.mainland.R;
import com.daldario.nichi.privilege.model.resource.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class SelectableResourceAdapter extends RecyclerView.Adapter {
    @NotNull
    private List<SelectableResource> items;

    public final Function1<SelectableResource, Unit> onItemClick;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        SelectableResourceViewHolder selectableResourceViewHolder = (SelectableResourceViewHolder) holder;

        Timber.d("bind " + pos + " " + items.get(pos));

        selectableResourceViewHolder.bind(items.get(pos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_and_background, parent, false);
        return new SelectableResourceViewHolder(view, onItemClick);
    }


    /**
     * Requires an item whose resource id equals res's id. Example: with the selection at index 2
     * and res matching index 5, row 2 is cleared and redrawn, then row 5 is set and redrawn.
     * Choosing the row that is already selected clears it and sets it again.
     */
    public final void selectResource(@NotNull Resource res) {
        // unselect previous selected
        int previousSelectedIndex = -1;
        List<SelectableResource> list = this.items;
        int i = 0;
        // Stops at the first selected row, which relies on at most one row being selected at a
        // time.
        for (SelectableResource resource : list) {
            if (resource.selected) {
                previousSelectedIndex = i;
                break;
            }
            i++;
        }
        if (previousSelectedIndex >= 0) {
            this.items.get(previousSelectedIndex).selected = false;
            notifyItemChanged(previousSelectedIndex);
        }

        //select
        int newSelectedIndex = -1;
        List<SelectableResource> resources = this.items;
        int index = 0;
        for (SelectableResource it : resources) {
            if (it.resource.getId() == res.getId()) {
                newSelectedIndex = index;
                break;
            }
            index++;
        }
        this.items.get(newSelectedIndex).selected = true;
        notifyItemChanged(newSelectedIndex);
    }

    @NotNull
    public List<SelectableResource> getItems() {
        return items;
    }

    /** A new list redraws the rows. */
    public void setItems(@NotNull List<SelectableResource> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public SelectableResourceAdapter(@NotNull Function1<? super SelectableResource, Unit> onItemClick) {
        super();
        // The cast drops the wildcard; the callback is only ever invoked with SelectableResource
        // values.
        this.onItemClick = (Function1<SelectableResource, Unit>)onItemClick;
        this.items = CollectionsKt.emptyList();
    }
}
