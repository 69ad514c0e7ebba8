/*
 * Feeds a RecyclerView with brush rows. Each entry of brushes becomes one row, inflated from
 * item_brush and given the shared click callback. A row binds as selected when its brush id equals
 * selectedBrushId. Callers assign brushes or selectedBrushId directly, and RecyclerView only
 * redraws after one of its notify methods is called.
 */
package app.editor.input;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldario.nichi.editor.text.BrushViewHolder;
import com.daldario.nichi.mainland.R;
import com.daldario.nichi.privilege.model.resource.Brush;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class BrushAdapter extends RecyclerView.Adapter<BrushViewHolder> {
    /**
     * Null means no brush is selected, so every row binds as unselected.
     */
    public Integer selectedBrushId;
    public final Function1<Brush, Unit> onClickBrush;
    @NotNull
    public List<Brush> brushes;

    @SuppressWarnings("unchecked")
    public BrushAdapter(@NotNull Function1<? super Brush, Unit> onClickBrush) {
        super();
        // The cast only narrows the declared type: a callback that accepts any supertype of Brush
        // also accepts a Brush.
        this.onClickBrush = (Function1<Brush, Unit>) onClickBrush;
        // Starts empty so getItemCount returns 0 until a list is assigned.
        brushes = EmptyList.INSTANCE;
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    @Override
    public void onBindViewHolder(BrushViewHolder holder, int position) {
        Brush brush = brushes.get(position);
        int id = brush.getId();
        // The value is unboxed only after the null check; e.g. selectedBrushId 7 marks just the
        // row whose brush id is 7.
        Integer selected = this.selectedBrushId;
        holder.bind(brush, selected != null && id == selected.intValue());
    }

    @Override
    public BrushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brush, parent, false);
        return new BrushViewHolder(view, onClickBrush);
    }
}
