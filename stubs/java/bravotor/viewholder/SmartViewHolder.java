// Stand-in for the base view holder of the smart-recycler-adapter library (not served), whose other
// parts the tree holds under bravotor/* and app/adapter/*: written from the app's holders, not from
// the library's code. A holder is built by BravoTor from its (ViewGroup parent) constructor and gets
// each item through bind.
package bravotor.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SmartViewHolder<T> extends RecyclerView.ViewHolder implements BindableViewHolder<T>
{
    public SmartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public abstract void bind(T item);

    @Override
    public void unbind() {
    }
}
