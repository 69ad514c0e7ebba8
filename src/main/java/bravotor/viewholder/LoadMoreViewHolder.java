/*
 * View holder for a load-more row that inflates the given layout and switches between a progress
 * bar and a load-more button. The constructor records the layout resource and applies the initial
 * loading state, and later toggleLoading calls repeat the same switch.
 */
package bravotor.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.daldario.nichi.mainland.R;

public class LoadMoreViewHolder extends SmartViewHolder
{
    private int loadingViewRes;

    public LoadMoreViewHolder(@NonNull View root, @LayoutRes int loadingView, boolean isLoading) {
        // root is cast to ViewGroup to act as the inflation parent for layout params; attachToRoot
        // is false, so the inflated view is not added to root.
        super(LayoutInflater.from(root.getContext()).inflate(loadingView, (ViewGroup) root, false));
        this.loadingViewRes = loadingView;
        toggleLoading(isLoading);
    }

    public void toggleLoading(boolean isLoading) {
        // Only R.layout.load_more_view is looked up for these views; with any other layout
        // toggleLoading does nothing.
        if (loadingViewRes == R.layout.load_more_view) {
            Button loadMoreBtn = (AppCompatButton) itemView.findViewById(R.id.loadMoreButton);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);

            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                loadMoreBtn.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the progress bar's space in the layout while
                // the button shows.
                progressBar.setVisibility(View.INVISIBLE);
                loadMoreBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bind(Object item) {
        // do nothing
    }
}
