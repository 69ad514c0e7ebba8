/*
 * Supplies gallery images to a RecyclerView. The images list sets the item count, and each row is
 * inflated from item_gallery_image into an AlbumImageViewHolder that is given the shared
 * onClickImage callback. Binding passes the ImageItem at that position to its holder.
 */
package app.picker.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.ImagePickerViewModel;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.picker.adapters.AlbumImageViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class AlbumImageAdapter extends RecyclerView.Adapter {

    public final Function1<ImagePickerViewModel.ImageItem, Unit> onClickImage;

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must call a notify
     * method afterwards or rows stay stale.
     */
    @NotNull
    public List<ImagePickerViewModel.ImageItem> images = CollectionsKt.emptyList();

    public AlbumImageAdapter(@NotNull Function1<? super ImagePickerViewModel.ImageItem, Unit> onClickImage) {
        // The wildcard is narrowed so that a function accepting any supertype of ImageItem can be
        // stored as an ImageItem consumer.
        this.onClickImage = (Function1<ImagePickerViewModel.ImageItem, Unit>) onClickImage;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder builds only AlbumImageViewHolder instances.
        AlbumImageViewHolder h = (AlbumImageViewHolder) holder;
        h.bind(images.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        return new AlbumImageViewHolder(view, onClickImage);
    }
}
