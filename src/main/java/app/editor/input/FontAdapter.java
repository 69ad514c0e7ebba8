/*
 * Feeds a RecyclerView with font rows. Each entry of fonts becomes one row, inflated from
 * item_font and bound by FontViewHolder, which also gets the shared click callback. Unlike the
 * brush list there is no selected id; each SelectableResource is bound as it is. After replacing
 * fonts, the owner has to notify the adapter for RecyclerView to redraw.
 */
package app.editor.input;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.actions.SelectableResource;

import com.daldario.nichi.editor.text.FontViewHolder;
import com.daldario.nichi.mainland.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class FontAdapter extends RecyclerView.Adapter<FontViewHolder> {
    public final Function1<SelectableResource, Unit> onClickFont;
    @NotNull
    public List<SelectableResource> fonts;

    @SuppressWarnings("unchecked")
    public FontAdapter(@NotNull Function1<? super SelectableResource, Unit> onClickFont) {
        super();
        // Narrowing cast of the contravariant callback type; nothing is converted.
        this.onClickFont = (Function1<SelectableResource, Unit>) onClickFont;
        // Empty until assigned, so getItemCount returns 0.
        fonts = EmptyList.INSTANCE;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, that is fonts.size().
        holder.bind(fonts.get(position));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(view, onClickFont);
    }
}
