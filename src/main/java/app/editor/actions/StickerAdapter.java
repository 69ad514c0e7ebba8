/*
 * Shows stickers in a RecyclerView, using item_sticker rows bound by StickerViewHolder. Each view
 * holder it creates gets its own StickerClickHandler, which forwards a click to this adapter's
 * onClick. setItems replaces the list and redraws everything; the list starts empty.
 */
package app.editor.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldario.nichi.editor.main.StickerViewHolder;
import com.daldario.nichi.mainland.R;
import com.daldario.nichi.privilege.model.resource.Sticker;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class StickerAdapter  extends RecyclerView.Adapter {
    /**
     * Public and returned by getItems. Assigning it directly skips the redraw that setItems
     * triggers.
     */
    @NotNull
    public List<Sticker> stickers;

    public final Function1<Sticker, Unit> onClick;

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ((StickerViewHolder) holder).bind(this.stickers.get(pos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new handler per view holder; each one reads adapter.onClick at click time.
        StickerClickHandler clickHandler = new StickerClickHandler(this);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(view, clickHandler);
    }

    /** The stickers under the name the editor sets them by; a new list redraws the grid. */
    @NotNull
    public List<Sticker> getItems() {
        return stickers;
    }

    public void setItems(@NotNull List<Sticker> items) {
        this.stickers = items;
        notifyDataSetChanged();
    }

    public StickerAdapter(@NotNull Function1<? super Sticker, Unit> onClick) {
        super();
        this.onClick = (Function1<Sticker, Unit>) onClick;
        this.stickers = CollectionsKt.emptyList();
    }
}
