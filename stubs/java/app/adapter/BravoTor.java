// Stand-in for the adapter of the smart-recycler-adapter library (not served; SmartRecyclerAdapter
// with its endless-scroll variant), whose other parts the tree holds under bravotor/* and
// app/adapter/*: written from the app's calls, not from the library's code. The resolver picks each
// position's holder class, which is built through its (ViewGroup parent) constructor; view-event
// listeners are handed to the holders that take them; with endless scroll on, a LoadMoreViewHolder
// row follows the items and, when auto load-more is on, its attaching asks the load-more listener.
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldario.nichi.mainland.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.binding.ViewEventListenerSetter;
import app.adapter.resolver.ViewHolderTypeResolver;
import bravotor.listener.OnLoadMoreListener;
import bravotor.listener.OnViewEventListener;
import bravotor.viewholder.LoadMoreViewHolder;
import bravotor.viewholder.SmartViewHolder;

public class BravoTor extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int LOAD_MORE_TYPE = Integer.MAX_VALUE;

    private List<Object> items = new ArrayList<>();
    private final List<Class<? extends SmartViewHolder>> holderTypes = new ArrayList<>();
    private final List<OnViewEventListener> viewEventListeners = new ArrayList<>();
    private final ViewHolderTypeResolver resolver;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean endlessScrollEnabled;
    private boolean autoLoadMoreEnabled;
    private boolean loading;
    private int itemCount;

    public BravoTor(@NonNull List<?> items, @NonNull ViewHolderTypeResolver resolver) {
        this.items.addAll(items);
        this.resolver = resolver;
        updateItemCount();
    }

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = new ArrayList<>(items);
        updateItemCount();
        notifyDataSetChanged();
    }

    public void addItems(List<?> items) {
        int start = this.items.size();
        this.items.addAll(items);
        updateItemCount();
        notifyItemRangeInserted(start, items.size());
    }

    public void updateItemCount() {
        itemCount = items.size() + (endlessScrollEnabled ? 1 : 0);
    }

    public void addViewEventListener(OnViewEventListener listener) {
        viewEventListeners.add(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEndlessScrollEnabled(boolean enabled) {
        endlessScrollEnabled = enabled;
    }

    public void setAutoLoadMoreEnabled(boolean enabled) {
        autoLoadMoreEnabled = enabled;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return LOAD_MORE_TYPE;
        }
        Class<? extends SmartViewHolder> type = resolver.resolveViewHolderType(items.get(position), position);
        if (!holderTypes.contains(type)) {
            holderTypes.add(type);
        }
        return holderTypes.indexOf(type);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_TYPE) {
            LoadMoreViewHolder holder = new LoadMoreViewHolder(parent, R.layout.load_more_view, autoLoadMoreEnabled);
            holder.itemView.findViewById(R.id.loadMoreButton).setOnClickListener(v -> {
                holder.toggleLoading(true);
                onLoadMoreListener.onLoadMore(holder);
            });
            return holder;
        }
        SmartViewHolder holder;
        try {
            holder = holderTypes.get(viewType).getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + holderTypes.get(viewType), e);
        }
        if (holder instanceof ViewEventListenerSetter) {
            for (OnViewEventListener listener : viewEventListeners) {
                if (listener.getViewHolderType().isInstance(holder)) {
                    ((ViewEventListenerSetter) holder).setOnViewEventListener(listener);
                }
            }
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).toggleLoading(autoLoadMoreEnabled || loading);
        } else {
            ((SmartViewHolder<Object>) holder).bind(items.get(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder && autoLoadMoreEnabled && onLoadMoreListener != null) {
            onLoadMoreListener.onViewAttachedToWindow(holder);
        }
    }
}
