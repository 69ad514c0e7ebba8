/*
 * Supplies album folders to a RecyclerView. The folders list sets the item count, and each row is
 * inflated from item_album_folder into an AlbumFolderViewHolder that is given the shared
 * onClickFolder callback. Binding passes the folder at the row's position to its holder.
 */
package app.picker.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.ImagePickerViewModel;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.picker.adapters.AlbumFolderViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class AlbumFolderAdapter extends RecyclerView.Adapter {

    public final Function1<ImagePickerViewModel.Folder, Unit> onClickFolder;

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must call a notify
     * method afterwards or rows stay stale.
     */
    @NotNull
    public List<ImagePickerViewModel.Folder> folders = CollectionsKt.emptyList();

    public AlbumFolderAdapter(@NotNull Function1<? super ImagePickerViewModel.Folder, Unit> onClickFolder) {
        this.onClickFolder = (Function1<ImagePickerViewModel.Folder, Unit>) onClickFolder;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder returns only AlbumFolderViewHolder, whatever
        // viewType is.
        AlbumFolderViewHolder h = (AlbumFolderViewHolder) holder;
        h.bind(folders.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed
        // so the inflated layout params fit it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_folder, parent, false);
        return new AlbumFolderViewHolder(view, onClickFolder);
    }
}
